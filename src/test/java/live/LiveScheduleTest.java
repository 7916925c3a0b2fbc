/*
 * Robolectric tests of BMMatchLiveScheduleListActivity for match m1 and of the live flow that
 * fetchLiveInfo starts for one game. Depending on the game's dates in the store, the flow offers a
 * start announcement, asks to spend a live session, refuses an ended game, or opens the streaming
 * console. Tests edit Backend.store() before open(), so the screen loads the altered data. Dialogs
 * are driven by tapping the TextView with a given label, and outcomes are checked through
 * LiveRoutes and the store. The text collector here skips invisible views, while find does not.
 */
package live;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.net.ServerConfig;
import app.util.AccountManager;
import backend.Backend;
import backend.LiveRoutes;
import backend.Store;
import cn.solnoto.banma.activity.match.BMMatchDetailActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;
import cn.solnoto.qiniu.ui.BMMatchLiveScheduleListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live schedule of a match: remaining live sessions, its games, and the live flow of a game
 * (announce a game that has not started, pay a session for a running one and stream it, refuse an ended one).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScheduleTest {

    @Before
    public void setUp() {
        Backend.start(0);
        ServerConfig.getInstance().pointAtServer();
        BMUser user = new BMUser();
        user.setId("u1");
        AccountManager.getInstance().setUserValue(user);
        AccountManager.getInstance().setSessionId("s1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Builds the screen with an explicit intent carrying matchId. It waits until a team name is
     * visible, which shows the game list has loaded.
     */
    private static BMMatchLiveScheduleListActivity open(String matchId) throws InterruptedException {
        // as BMBaseRouter.BMMatchLiveScheduleListActivity (banmabang://matchliveschedule) sends it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMMatchLiveScheduleListActivity.class);
        intent.putExtra("matchId", matchId);
        BMMatchLiveScheduleListActivity activity = Robolectric.buildActivity(BMMatchLiveScheduleListActivity.class, intent).setup().get();
        waitFor(() -> texts(activity.getWindow().getDecorView()).toString().contains("雷霆足球俱乐部"));
        return activity;
    }

    /**
     * Each round advances the main looper 50 ms and sleeps 30 ms; it stops after 100 rounds
     * without failing, then runs whatever is still queued.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsRemainingSessionsAndGames() throws Exception {
        BMMatchLiveScheduleListActivity activity = open("m1");
        waitFor(() -> texts(activity.getWindow().getDecorView()).toString().contains("剩余"));
        String shown = texts(activity.getWindow().getDecorView()).toString();
        // Both totals come from the store's seeded live account for m1; both games must be listed,
        // in either home order.
        assertTrue(shown, shown.contains("赛事共有10场直播场次,剩余10场可用"));
        assertTrue(shown, shown.contains("晨星足球队 VS 雷霆足球俱乐部"));
        assertTrue(shown, shown.contains("雷霆足球俱乐部 VS 晨星足球队"));
    }

    @Test
    public void runningGamePaysOneSessionAfterConfirm() throws Exception {
        // Both dates are set with Store.date(0) before open, so the screen sees g1 as running.
        Backend.store().games.get("g1").put("beginDate", Store.date(0));
        Backend.store().games.get("g1").put("endDate", Store.date(0));
        BMMatchLiveScheduleListActivity activity = open("m1");

        // Called directly rather than through a tap on the game's row.
        activity.fetchLiveInfo("g1");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        String text = texts(confirm.getWindow().getDecorView()).toString();
        assertTrue(text, text.contains("本赛事剩余 10 场直播可用"));

        click(confirm, "直播");
        waitFor(() -> LiveRoutes.isCharged("g1"));
        assertTrue(LiveRoutes.isCharged("g1"));
        // Paying for one session lowers the match's leftAmount from 10 to 9.
        assertEquals(9, ((Number) LiveRoutes.liveAccount("m1", Backend.store()).get("leftAmount")).intValue());
    }

    @Test
    public void noSessionsLeftAsksToBuySome() throws Exception {
        // every live session of the league went to the ended game; none were bought since (no payment goes through)
        LiveTestSupport.get("ChargeBMGameLive.json?gameId=g3&amount=" + LiveRoutes.LIVE_SESSIONS_PER_MATCH + "&passport=s1");
        Backend.store().games.get("g1").put("beginDate", Store.date(0));
        Backend.store().games.get("g1").put("endDate", Store.date(0));
        BMMatchLiveScheduleListActivity activity = open("m1");

        activity.fetchLiveInfo("g1");
        assertTrue(LiveTestSupport.toastShown("请先为该赛事分配直播场次"));
        // The refusal must not charge g1.
        assertFalse(LiveRoutes.isCharged("g1"));
    }

    @Test
    public void gameNotStartedOffersAnnouncement() throws Exception {
        BMMatchLiveScheduleListActivity activity = open("m1");

        // With its seeded dates g1 has not started; confirming the tip must record a preview and
        // no charge.
        activity.fetchLiveInfo("g1");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(texts(tip.getWindow().getDecorView()).toString().contains("比赛尚未开始"));

        click(tip, "确定");
        waitFor(() -> LiveRoutes.isPreviewed("g1"));
        assertTrue(LiveRoutes.isPreviewed("g1"));
        assertFalse(LiveRoutes.isCharged("g1"));
    }

    @Test
    public void endedGameIsRefused() throws Exception {
        BMMatchLiveScheduleListActivity activity = open("m1");

        // g3 has ended, so the only outcome is the toast and no charge.
        activity.fetchLiveInfo("g3");
        waitFor(() -> "比赛已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("比赛已结束", ShadowToast.getTextOfLatestToast());
        assertFalse(LiveRoutes.isCharged("g3"));
    }

    @Test
    public void gameAboutToStartOpensTheConsoleAndItsGoalIsTheGamesScore() throws Exception {
        // the league's game g6 begins within the hour: its room is open; the camera and microphone are allowed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        BMMatchLiveScheduleListActivity activity = open("m1");

        activity.fetchLiveInfo("g6");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog(), "直播");
        // Waits until the schedule screen has started another activity; getNextStartedActivity
        // then takes that intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BMFinalAVStreamingActivity.class.getName(), started.getComponent().getClassName());

        // The console is built from the same intent so it gets the same extras.
        View root = Robolectric.buildActivity(BMFinalAVStreamingActivity.class, started).setup().get().getWindow().getDecorView();
        waitFor(() -> texts(root).contains("晨星足球队 0"));
        // Tapping the goal label opens a confirm dialog. Confirming must raise the home score to 1
        // on screen and in the store's g6 record.
        find(root, "进球").performClick();
        click(ShadowDialog.getLatestDialog(), "确认");
        waitFor(() -> texts(root).contains("1 : 0"));
        assertTrue(texts(root).toString(), texts(root).contains("晨星足球队 1"));
        assertEquals(1, Backend.store().games.get("g6").get("homeScore"));

        // the league's 赛程 reads the scored game's score (not VS), though the game is not over
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        Intent match = new Intent(RuntimeEnvironment.getApplication(), BMMatchDetailActivity.class).putExtra("matchId", "m1");
        // visible() attaches the window. The pager is then moved to its third page, taken here as
        // the schedule, without animation.
        View schedule = Robolectric.buildActivity(BMMatchDetailActivity.class, match).setup().visible().get().getWindow().getDecorView();
        ((ViewPager) schedule.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        waitFor(() -> texts(schedule).contains("1 - 0"));
        assertTrue(texts(schedule).toString(), texts(schedule).contains("1 - 0"));
    }

    /**
     * Fails with the label in the message when no TextView in the dialog shows it.
     */
    private static void click(Dialog dialog, String label) {
        View button = find(dialog.getWindow().getDecorView(), label);
        assertTrue("no button " + label, button != null);
        button.performClick();
    }

    /**
     * Matches the whole text exactly and returns the first hit depth-first, hidden views included.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view ends the walk for its whole subtree, so hidden pages or parts cannot
        // satisfy a wait.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
