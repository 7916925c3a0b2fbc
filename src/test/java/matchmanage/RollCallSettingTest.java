/*
 * Opens the roll-call settings screen for match m1 with both switches off and checks what the
 * backend store holds after a switch is turned on. Turning on the starting list must also turn on
 * and save the roll call. A registered user who is not the organiser is refused with a toast, and
 * nothing is stored. The last test reaches the screen through BMBaseRouter from a plain tracked
 * activity, and follows "去检录" to the match schedule.
 */
package matchmanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.norvaria.skybase.widget.SkyItemDescSwitchBtnView;
import app.util.BMBaseRouter;
import backend.Backend;
import cn.solnoto.banma.activity.match.BMMatchRollCallSettingActivity;
import cn.solnoto.banma.activity.match.BMMatchScheduleListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Roll-call settings: the starting list needs the roll call, and only the organiser changes them. */
@RunWith(RobolectricTestRunner.class)
public class RollCallSettingTest {

    @Before
    public void setUp() {
        // Only the backend is started here. Each test signs in its own user, because who is signed
        // in is what the tests vary.
        MatchTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The two switches of the screen: roll call, then starting list. */
    private static List<SkyItemDescSwitchBtnView> switches(View view, List<SkyItemDescSwitchBtnView> out) {
        if (view instanceof SkyItemDescSwitchBtnView) {
            out.add((SkyItemDescSwitchBtnView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                switches(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<SkyItemDescSwitchBtnView> open(String rollCall, String startingList) {
        // Both settings are passed as the string "0", so each test starts with both switches off.
        Intent intent = new Intent().putExtra("matchId", "m1").putExtra("chineseName", "城市足球联赛")
                .putExtra("rollCall", rollCall).putExtra("rollCallSF", startingList);
        BMMatchRollCallSettingActivity activity = Robolectric.buildActivity(BMMatchRollCallSettingActivity.class, intent).setup().get();
        return switches(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    private static Object held(String field) {
        // Reads the match's stored field. The value is null when the field has never been written,
        // which the refusal test relies on.
        return Backend.store().matches.get("m1").get(field);
    }

    @Test
    public void startingListTurnsOnTheRollCall() throws Exception {
        MatchTestSupport.login("s1", "u1");
        List<SkyItemDescSwitchBtnView> switches = open("0", "0");

        // Only the starting-list switch is turned on. The wait ends when both fields are stored as
        // 1, and the roll-call switch must then show as checked too.
        switches.get(1).setCheck(true);
        MatchTestSupport.waitFor(() -> Integer.valueOf(1).equals(held("rollCall")) && Integer.valueOf(1).equals(held("rollCallSF")));

        assertTrue(switches.get(0).isChecked());
        assertEquals(1, held("rollCall"));
        assertEquals(1, held("rollCallSF"));
    }

    @Test
    public void someoneElseIsRefused() throws Exception {
        // The session is registered so that the backend accepts it. The refusal therefore comes
        // from the user not being the organiser.
        Backend.store().sessions.put("s2", "u2");
        MatchTestSupport.login("s2", "u2");
        List<SkyItemDescSwitchBtnView> switches = open("0", "0");

        switches.get(0).setCheck(true);
        MatchTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("只有赛事管理员可以修改检录设置", ShadowToast.getTextOfLatestToast());
        assertNull(held("rollCall"));
    }

    @Test
    public void goToRollCallOpensTheMatchSchedule() throws Exception {
        MatchTestSupport.login("s1", "u1");
        // A plain activity is tracked as the top screen so that the router's start lands on it,
        // and the started intent is then taken from it.
        Activity web = MatchTestSupport.tracked(Robolectric.buildActivity(Activity.class).setup().get());
        BMBaseRouter.BMMatchRollCallSettingActivity("m1", 1);
        BMMatchRollCallSettingActivity settings = MatchTestSupport.tracked(Robolectric.buildActivity(
                BMMatchRollCallSettingActivity.class, shadowOf(web).getNextStartedActivity()).setup().get());
        MatchTestSupport.clickText(settings, "去检录");
        // The link must resolve through the manifest to the schedule screen, as the app's router
        // would route it.
        Intent link = shadowOf(settings).getNextStartedActivity();
        assertEquals(BMMatchScheduleListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        BMMatchScheduleListActivity schedule = Robolectric.buildActivity(BMMatchScheduleListActivity.class, link).setup().get();
        // The schedule built from that link must list round 1 of the match's games.
        assertTrue(MatchTestSupport.texts(schedule).toString(), MatchTestSupport.texts(schedule).contains("第1轮"));
    }
}
