/*
 * Drives the create pager for a team's friendly game and its training against the in-process
 * backend. open builds the pager from a deep link, with team, sport and start date as extras. tab
 * finds the fragment to fill in, and the choose helpers feed it the venue and opponent results
 * directly. created then looks up by venue name what the backend stored. The last test sets the
 * start ten minutes ahead, to check that a game starting too soon is refused and nothing is
 * stored.
 */
package schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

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
import cn.solnoto.banma.activity.game.fragment.BMCreateGameFragment;
import cn.solnoto.banma.activity.game.fragment.BMCreateTrainingFragment;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The create pager: a friendly game or a training of the team is created from its tab. */
@RunWith(RobolectricTestRunner.class)
public class CreateScheduleTest {

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() throws Exception {
        GameTestSupport.stopBackend();
    }

    private static String inDays(int days) {
        // days is widened to long before the multiply, so it cannot overflow; e.g. inDays(3) adds
        // 259200000 ms.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static BMCreateGAActivity open(String uri, String date) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .putExtra("teamId", "1").putExtra("teamType", "足球").putExtra("dateParam", date);
        BMCreateGAActivity activity = Robolectric.buildActivity(BMCreateGAActivity.class, intent).setup().get();
        GameTestSupport.waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        return activity;
    }

    /**
     * The first pass prefers the fragment that is resumed and marked visible to the user, which is
     * the page on show. The second pass takes any fragment of exactly that class. getClass()
     * equality excludes subclasses, and null comes back when none exists.
     */
    private static <T extends Fragment> T tab(BMCreateGAActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type && f.isResumed() && f.getUserVisibleHint()) {
                return type.cast(f);
            }
        }
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return type.cast(f);
            }
        }
        return null;
    }

    // What the venue search hands back
    private static void chooseVenue(Fragment fragment) {
        fragment.onActivityResult(1005, Activity.RESULT_OK, new Intent()
                .putExtra("name", "朝阳体育公园").putExtra("location", "北京市朝阳区姚家园路"));
    }

    // What the opponent picker hands back ("-1": a team named by hand)
    static void chooseOpponent(Fragment fragment, String teamId, String name) {
        // Package-private, because CreateOfficialAndActivityTest reuses it; it delivers the result
        // under the opponent request code without opening the picker.
        fragment.onActivityResult(251, Activity.RESULT_OK, new Intent().putExtra("awayTeamId", teamId).putExtra("awayTeamName", name));
    }

    private static Map<String, Object> created(String venue) {
        List<Map<String, Object>> games;
        // the backend answers under this lock; read the games it holds the same way
        synchronized (Backend.class) {
            games = new ArrayList<>(Backend.store().games.values());
        }
        for (Map<String, Object> g : games) {
            if (venue.equals(g.get("venueName"))) {
                return g;
            }
        }
        return null;
    }

    @Test
    public void friendlyGameIsCreated() throws Exception {
        BMCreateGAActivity activity = open("banmabang://creategame?teamId=1", inDays(3));
        // No setCurrentItem is needed; the creategame link opens the pager with this tab already
        // present.
        BMCreateGameFragment game = tab(activity, BMCreateGameFragment.class);
        chooseVenue(game);
        // Nothing is sent on this first click: the tab stops at the missing opponent before
        // creating.
        game.getView().findViewById(R.id.btn_create).performClick();
        // the opponent row is asked for first
        assertTrue(ShadowToast.showedToast("请设置对手"));
        chooseOpponent(game, "3", "雷霆足球俱乐部");

        game.getView().findViewById(R.id.btn_create).performClick();
        // The record shows that the request was stored, and finishing shows that the screen
        // handled the reply.
        GameTestSupport.waitFor(() -> created("朝阳体育公园") != null && activity.isFinishing());

        Map<String, Object> stored = created("朝阳体育公园");
        assertNotNull(stored);
        assertEquals("1", stored.get("homeTeamId"));
        assertEquals("game", stored.get("type"));
        // No game type was picked in this test, so this is the tab's default.
        assertEquals("5人制", stored.get("gameType"));
        // the opponent's team is invited: a pending PK
        assertEquals("3", stored.get("awayTeamId"));
        assertEquals(1, stored.get("isPK"));
        // The opponent is a real team id ("3"), not "-1", which is why the game is stored as a PK.
        assertEquals(0, stored.get("PKStatus"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trainingIsCreated() throws Exception {
        // Two days ahead, well past the minimum start time the last test exercises.
        BMCreateGAActivity activity = open("banmabang://createexercise?teamId=1", inDays(2));
        BMCreateTrainingFragment training = tab(activity, BMCreateTrainingFragment.class);
        ((EditText) training.getView().findViewById(R.id.catalog)).setText("周末体能训练");
        // the kind of training, from its picker: the first one offered
        training.getView().findViewById(R.id.type_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chooseVenue(training);

        training.getView().findViewById(R.id.btn_create).performClick();
        // Only the stored record is awaited here; this test does not check whether the screen
        // finishes.
        GameTestSupport.waitFor(() -> created("朝阳体育公园") != null);

        Map<String, Object> stored = created("朝阳体育公园");
        assertNotNull(stored);
        assertEquals("training", stored.get("type"));
        assertEquals("周末体能训练", stored.get("catalog"));
        assertEquals("分组对抗", stored.get("sportType"));
    }

    @Test
    public void gameStartingTooSoonIsRefused() throws Exception {
        BMCreateGAActivity activity = open("banmabang://creategame?teamId=1",
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 10 * 60000L)));
        BMCreateGameFragment game = tab(activity, BMCreateGameFragment.class);
        chooseVenue(game);
        chooseOpponent(game, "3", "雷霆足球俱乐部");

        game.getView().findViewById(R.id.btn_create).performClick();
        // Venue and opponent are both set, so the refusal is about the start time alone.
        GameTestSupport.waitFor(() -> ShadowToast.showedToast("活动开始至少30分钟之后"));

        assertTrue(ShadowToast.showedToast("活动开始至少30分钟之后"));
        // The refusal must leave the store without a game at this venue.
        assertNull(created("朝阳体育公园"));
    }
}
