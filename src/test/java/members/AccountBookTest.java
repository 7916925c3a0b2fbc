/*
 * Opens the team account screens with MemberTestSupport.start for u1 signed in and reads their
 * views. The book for team 1 must hold a header plus the seeded bills. The book for team 2 must
 * show its empty layout and hide the add and delete buttons. The balance list must name every
 * member, offer no write-off, and show the SMS row. findList is package-private and static, so
 * other tests in this package can call it.
 */
package members;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.solnoto.banma.activity.team.BMTeamAccountActivity;
import cn.solnoto.banma.activity.team.BMTeamAccountUserActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The team account book: the bills of the team with its balance, the balances per member, and
 * what a team without bills shows to someone who does not keep its books.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBookTest {

    @Before
    public void setUp() {
        MemberTestSupport.startBackend();
        MemberTestSupport.signIn("s1", "u1");
    }

    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    @Test
    public void bookListsTheTeamsBills() {
        BMTeamAccountActivity activity = MemberTestSupport.start(BMTeamAccountActivity.class, MemberTestSupport.extras("teamId", "1"));
        RecyclerView list = findList(activity.getWindow().getDecorView());
        // the header row and the three seeded bills
        assertEquals(4, list.getAdapter().getItemCount());
        List<String> texts = MemberTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("场地费"));
        assertTrue(texts.toString(), texts.contains("赞助"));
    }

    @Test
    public void emptyBookHidesAddAndDeleteForANonKeeper() {
        // u1 is no member of t2, which has no bills
        BMTeamAccountActivity activity = MemberTestSupport.start(BMTeamAccountActivity.class, MemberTestSupport.extras("teamId", "2"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_empty).getVisibility());
        // GONE, not INVISIBLE, is required, so buttons hidden but still taking space would fail.
        assertEquals(View.GONE, activity.findViewById(R.id.add_delete_btn).getVisibility());
    }

    @Test
    public void balancesListEveryMember() {
        BMTeamAccountUserActivity activity = MemberTestSupport.start(BMTeamAccountUserActivity.class,
                MemberTestSupport.extras("teamId", "1", "oweCount", 1));
        List<String> texts = MemberTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("王强"));
        assertTrue(texts.toString(), texts.contains("陈静"));
        // members still in the team are not offered the write-off
        assertTrue(texts.toString(), !texts.contains("销账"));
        // With oweCount 1 passed in, the SMS row must be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sms_layout).getVisibility());
    }

    /**
     * Depth-first search returning the first RecyclerView under v, or null when there is none. The
     * book's bill list is assumed to be the first one found.
     */
    static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView found = findList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
