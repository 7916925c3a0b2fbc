/*
 * Tests renaming match m1 on the info screen, once as the organiser and once as another user.
 * rename() loads the screen, waits for the current name, answers the name-input screen with the
 * new name and submits. Each test then checks the toast, whether the screen finished, and the name
 * in the backend store.
 */
package matchmanage;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.ui.BMMatchInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a match's basic info: the organiser renames the match; anyone else is refused. */
@RunWith(RobolectricTestRunner.class)
public class MatchInfoTest {

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Opens the info of m1, enters a new name and submits. */
    private BMMatchInfoActivity rename(String name) throws Exception {
        Intent intent = new Intent().putExtra("matchId", "m1");
        BMMatchInfoActivity activity = MatchTestSupport.tracked(Robolectric.buildActivity(BMMatchInfoActivity.class, intent).setup().get());
        TextView chineseName = activity.findViewById(R.id.chineseName);
        // The name loads in the background; contentEquals compares the CharSequence directly,
        // without converting it first.
        MatchTestSupport.waitFor(() -> "城市足球联赛".contentEquals(chineseName.getText()));
        assertEquals("城市足球联赛", chineseName.getText().toString());

        activity.findViewById(R.id.nameBtn).performClick();
        // The name button starts an input screen; returning RESULT_OK with the text under message
        // stands in for typing there.
        Intent input = shadowOf(activity).getNextStartedActivity();
        assertNotNull(input);
        shadowOf(activity).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("message", name));
        activity.findViewById(R.id.submit).performClick();
        // Success finishes the screen and refusal shows a toast, so the wait ends on either
        // outcome and each test decides which one happened.
        MatchTestSupport.waitFor(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void organiserRenamesTheMatch() throws Exception {
        MatchTestSupport.login("s1", "u1");
        BMMatchInfoActivity activity = rename("城市足球超级联赛");

        // The toast text is used as the failure message, so a failed save reports the screen's
        // reason.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), activity.isFinishing());
        assertEquals("城市足球超级联赛", Backend.store().matches.get("m1").get("chineseName"));
    }

    @Test
    public void someoneElseIsRefused() throws Exception {
        // u2 has a valid session but does not organise the match, so the save is refused and the
        // store keeps the old name.
        Backend.store().sessions.put("s2", "u2");
        MatchTestSupport.login("s2", "u2");
        BMMatchInfoActivity activity = rename("改名");

        assertFalse(activity.isFinishing());
        assertEquals("只有赛事管理员可以修改赛事信息", ShadowToast.getTextOfLatestToast());
        assertEquals("城市足球联赛", Backend.store().matches.get("m1").get("chineseName"));
    }
}
