/*
 * Starts the account book for team 1, clicks its income or expense button, and builds the category
 * screen from the intent the book started, so that screen runs with exactly what the book sent.
 * labels filters the screen's texts down to the known category labels while keeping their
 * on-screen order, so each test can compare the whole ordered list. A category click is checked
 * through the next intent started for a result and its extras. The category screen's reaction is
 * then driven by feeding that same intent back with a result code.
 */
package members;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import cn.solnoto.banma.activity.team.BMTeamAccountActivity;
import cn.solnoto.banma.activity.team.BMTeamIncomeActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The income and expense categories of the team account book: the book's 收入 and 支出 buttons open
 * the category screen (banmabang://teamincome) in that mode, a category opens the entry with its
 * fields, and a saved entry closes the category screen with OK for the book.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCategoryTest {

    @Before
    public void setUp() {
        MemberTestSupport.startBackend();
        MemberTestSupport.signIn("s1", "u1");
    }

    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    /** The category screen the book's button opens. */
    private static BMTeamIncomeActivity categories(BMTeamAccountActivity book, int button) {
        // the screen in front, which the app's router starts the next one from
        app.common.AppUtils.setTopActivity(book);
        // Both the route's data string and request code 64 are pinned, so changing either in the
        // book fails here.
        book.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(book).getNextStartedActivityForResult();
        assertEquals("banmabang://teamincome", started.intent.getDataString());
        assertEquals(64, started.requestCode);
        // The category screen is built from the very intent the book started, so its income or
        // expense mode comes from the book's extras, not from the test.
        BMTeamIncomeActivity activity = Robolectric.buildActivity(BMTeamIncomeActivity.class, started.intent).setup().get();
        MemberTestSupport.settle();
        return activity;
    }

    /** The category labels the screen shows, in order. */
    private static List<String> labels(Activity activity) {
        // A copy is filtered, so MemberTestSupport's list is left as it is. retainAll keeps order
        // and duplicates, so a label shown twice would make the equality check fail.
        List<String> texts = new java.util.ArrayList<>(MemberTestSupport.texts(activity));
        texts.retainAll(Arrays.asList("收入类别", "支出类别", "队员缴费", "AA制支出", "定额支出", "赞助商收入", "从赞助商支出",
                "其他收入", "从其他支出"));
        return texts;
    }

    @Test
    public void incomeCategoriesOpenTheEntryWithTheirFields() {
        BMTeamIncomeActivity activity = categories(MemberTestSupport.start(BMTeamAccountActivity.class, MemberTestSupport.extras("teamId", "1")), R.id.add_account);
        assertEquals("收入", activity.getTitle().toString());
        assertEquals(Arrays.asList("收入类别", "队员缴费", "赞助商收入", "其他收入"), labels(activity));
        activity.findViewById(R.id.sponsors_iocome).performClick();
        ShadowActivity.IntentForResult entry = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("banmabang://incomemember", entry.intent.getDataString());
        assertEquals("1", entry.intent.getStringExtra("teamId"));
        assertEquals("sponsor", entry.intent.getStringExtra("incomeType"));
        // The -1 defaults make a missing extra fail instead of matching a real value.
        assertEquals(1, entry.intent.getIntExtra("catalog", -1));
        assertEquals(1, entry.intent.getIntExtra("type", -1));
        // the entry is saved: the category screen hands OK back to the book and closes
        shadowOf(activity).receiveResult(entry.intent, Activity.RESULT_OK, new Intent());
        // receiveResult runs the screen's onActivityResult with the entry's intent, so the finish
        // and the OK code come from the screen's own handling.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void expenseCategoriesSplitAAOrByQuota() {
        BMTeamIncomeActivity activity = categories(MemberTestSupport.start(BMTeamAccountActivity.class, MemberTestSupport.extras("teamId", "1")), R.id.delete_account);
        assertEquals("支出", activity.getTitle().toString());
        assertEquals(Arrays.asList("支出类别", "AA制支出", "定额支出", "从赞助商支出", "从其他支出"), labels(activity));
        activity.findViewById(R.id.quota_expend).performClick();
        Intent entry = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("banmabang://accountexpend", entry.getDataString());
        assertEquals("quota", entry.getStringExtra("expendType"));
        assertEquals("定额", entry.getStringExtra("method"));
        // type is 0 for this expense entry, against 1 for the income entry above. The -1 default
        // keeps a missing extra from passing as 0.
        assertEquals(0, entry.getIntExtra("type", -1));
        // a cancelled entry leaves the category screen open
        shadowOf(activity).receiveResult(entry, Activity.RESULT_CANCELED, null);
        assertTrue(!activity.isFinishing());
    }
}
