/*
 * Drives two more tabs of the create pager against the in-process backend: the official (match)
 * game tab and the team-activity tab. open builds the pager from a deep link and waits for its
 * fragments. Venue and opponent results are delivered straight to a fragment's onActivityResult,
 * and created finds what the backend stored by venue name. The tests then compare that stored
 * record with the form input. Each test uses its own venue name, so a lookup cannot pick up the
 * other test's game.
 */
package schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.Backend;
import cn.solnoto.banma.activity.game.activity.BMCreateGAActivity;
import cn.solnoto.banma.activity.game.fragment.BMCreateActivityFragment;
import cn.solnoto.banma.activity.game.fragment.BMCreateGameFragment;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The create pager's other tabs: an official game (one of a match) and a team activity. */
@RunWith(RobolectricTestRunner.class)
public class CreateOfficialAndActivityTest {

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() throws Exception {
        GameTestSupport.stopBackend();
    }

    private static BMCreateGAActivity open(String uri) throws InterruptedException {
        // Three days ahead (3 × 86400000 ms), in the minute format the pager reads from dateParam;
        // the long literal keeps the product from overflowing int.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .putExtra("teamId", "1").putExtra("teamType", "足球").putExtra("dateParam", date);
        BMCreateGAActivity activity = Robolectric.buildActivity(BMCreateGAActivity.class, intent).setup().get();
        // The pager adds its fragments after setup, so tab lookups would find nothing without this
        // wait.
        GameTestSupport.waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        return activity;
    }

    // What the venue search hands back
    private static void chooseVenue(Fragment fragment, String venue) {
        // Calls the fragment's result handler with the venue request code, so the venue search
        // screen is never opened.
        fragment.onActivityResult(1005, Activity.RESULT_OK, new Intent()
                .putExtra("name", venue).putExtra("location", "北京市朝阳区姚家园路"));
    }

    private static Map<String, Object> created(String venue) {
        List<Map<String, Object>> games;
        // Copies the games while holding Backend.class, the lock the backend answers under; the
        // loop below then reads the copy without the lock.
        synchronized (Backend.class) {
            games = new ArrayList<>(Backend.store().games.values());
        }
        for (Map<String, Object> g : games) {
            if (venue.equals(g.get("venueName"))) {
                return g;
            }
        }
        // Null means no game with that venue was stored, which the title test relies on to show
        // that nothing was sent.
        return null;
    }

    private static BMCreateGameFragment official(BMCreateGAActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The pager can hold more than one BMCreateGameFragment; only the one that is not the
            // friendly game and already has a view is the official tab that can be filled in.
            if (f instanceof BMCreateGameFragment && !((BMCreateGameFragment) f).mIsFriendlyGame && f.getView() != null) {
                return (BMCreateGameFragment) f;
            }
        }
        return null;
    }

    @Test
    public void officialGameIsCreatedForAMatch() throws Exception {
        BMCreateGAActivity activity = open("banmabang://creategame?teamId=1");
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Switching pages creates the official tab's view later, so the loop waits until
        // official() finds it.
        GameTestSupport.waitFor(() -> official(activity) != null);
        BMCreateGameFragment official = official(activity);
        chooseVenue(official, "工人体育场");
        // Reuses the friendly-game test's opponent helper with "-1", a team named by hand; the
        // stored record shows the same "-1" as matchId.
        CreateScheduleTest.chooseOpponent(official, "-1", "飞鹰队");

        official.getView().findViewById(R.id.btn_create).performClick();
        // Both conditions are needed: the record shows that the request reached the backend, and
        // finishing shows that the screen handled the reply.
        GameTestSupport.waitFor(() -> created("工人体育场") != null && activity.isFinishing());

        Map<String, Object> stored = created("工人体育场");
        assertNotNull(stored);
        assertEquals("game", stored.get("type"));
        assertEquals("-1", stored.get("matchId"));
        assertEquals("飞鹰队", stored.get("awayTeamName"));
        assertTrue(activity.isFinishing());
    }

    private static BMCreateActivityFragment activityTab(BMCreateGAActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BMCreateActivityFragment) {
                return (BMCreateActivityFragment) f;
            }
        }
        // Throws instead of returning null, so a missing tab fails here rather than with a
        // NullPointerException later.
        throw new AssertionError("no activity tab");
    }

    @Test
    public void teamActivityIsCreatedAndNeedsATitle() throws Exception {
        BMCreateGAActivity activity = open("banmabang://createactivity?teamId=1");
        // The createactivity link opens the pager on its fourth page (index 3).
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        BMCreateActivityFragment tab = activityTab(activity);
        tab.getView().findViewById(R.id.type_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the dialog's choice is applied before the venue is set.
        shadowOf(Looper.getMainLooper()).idle();
        chooseVenue(tab, "朝阳公园烧烤区");

        // without a title nothing is sent
        tab.getView().findViewById(R.id.btn_create).performClick();
        // The toast is checked straight after the click, with no waiting, because the missing
        // title is caught before any request.
        assertTrue(ShadowToast.showedToast("缺少标题"));
        // Gives a request that should not exist time to land, so the null check below is
        // meaningful.
        GameTestSupport.settle();
        assertNull(created("朝阳公园烧烤区"));

        ((EditText) tab.getView().findViewById(R.id.catalog)).setText("球队聚餐");
        tab.getView().findViewById(R.id.btn_create).performClick();
        GameTestSupport.waitFor(() -> created("朝阳公园烧烤区") != null);
        Map<String, Object> stored = created("朝阳公园烧烤区");
        assertNotNull(stored);
        assertEquals("球队聚餐", stored.get("catalog"));
        // The test never types this value, so it comes from the type picker's first offered
        // choice, which was accepted above.
        assertEquals("其他活动", stored.get("gameType"));
        assertEquals("1", stored.get("teamId"));
    }
}
