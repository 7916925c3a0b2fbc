/*
 * Robolectric tests of the streaming console for game g1. The tests drive the console through its
 * scoreboard buttons and dialogs, then check the screen, the activity's live info and the events
 * the backend records. setUp starts the backend on a port kept in a field, signs in u1 and sets
 * g1's dates. openConsole then fetches the live info over HTTP from that port and passes it to the
 * activity in its intent. Most tests poll before they assert. The stage test instead calls
 * onLiveInfoUpdated directly and asserts at once.
 */
package live;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import app.net.ServerConfig;
import app.util.AccountManager;
import backend.Backend;
import backend.LiveRoutes;
import backend.Store;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.model.BMGameStage;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The streaming console of a running football game: the scoreboard overlay shows the teams, the
 * match starts the clock, and a goal entered in the goal dialog reaches the live room and the
 * scoreboard.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamingTest {
    /**
     * The port Backend.start returned, which statusCheck uses to reach the backend.
     */
    private int port;

    @Before
    public void setUp() {
        port = Backend.start(0);
        ServerConfig.getInstance().pointAtServer();
        BMUser user = new BMUser();
        user.setId("u1");
        AccountManager.getInstance().setUserValue(user);
        AccountManager.getInstance().setSessionId("s1");
        // These dates are set before any console opens, so the status check in openConsole already
        // returns them.
        Backend.store().games.get("g1").put("beginDate", Store.date(0));
        Backend.store().games.get("g1").put("endDate", Store.date(0));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private BMGameLiveInfo statusCheck(String gameId) throws Exception {
        // Asks for the live info of the given game under session s1, the same session id that
        // setUp places in AccountManager.
        URL url = new URL("http://127.0.0.1:" + port + "/api/content/phone/GetBMGameLiveInfo.json?passport=s1&gameId=" + gameId);
        try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // \A matches only at the start of input, so next() returns the whole body as one
            // token. An empty body makes next() throw. Gson then maps the JSON onto
            // BMGameLiveInfo.
            return new Gson().fromJson(scanner.useDelimiter("\\A").next(), BMGameLiveInfo.class);
        }
    }

    /** The console for g1 at 0 : 0, as LiveLauncher.start opens it after the status check. */
    private BMFinalAVStreamingActivity openConsole() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMFinalAVStreamingActivity.class);
        intent.putExtra("gameId", "g1");
        // The live info is fetched fresh and travels as an intent extra, so the console starts
        // from the backend's state.
        intent.putExtra("liveInfo", statusCheck("g1"));
        BMFinalAVStreamingActivity activity = Robolectric.buildActivity(BMFinalAVStreamingActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The console counts as loaded once the scoreboard shows the space-padded 0 : 0.
        waitFor(() -> texts(root).contains("0 : 0"));
        return activity;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Same polling as in the other live tests, but up to 400 rounds: about 12 s of real sleep
        // and 20 s of looper time.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void beginAndGoalReachTheRoomAndTheScoreboard() throws Exception {
        BMFinalAVStreamingActivity activity = openConsole();
        View root = activity.getWindow().getDecorView();
        assertTrue(texts(root).toString(), texts(root).contains("晨星足球队"));
        assertTrue(texts(root).toString(), texts(root).contains("0 : 0"));

        // Buttons here are found by their exact text.
        find(root, "开始比赛").performClick();
        // Begin counts as done when the backend holds exactly one event for g1 and the clock
        // reports a positive activation time.
        waitFor(() -> LiveRoutes.events("g1").size() == 1 && activity.getLiveInfo().clock.getLastActivateUtcSeconds() > 0);
        assertEquals("begin", LiveRoutes.events("g1").get(0).get("event"));

        find(root, "进球").performClick();
        Dialog goal = ShadowDialog.getLatestDialog();
        // Confirm is pressed with no other input in the dialog. The event sent then names team
        // "1", and the home score is the one that rises.
        find(goal.getWindow().getDecorView(), "确认").performClick();
        waitFor(() -> texts(root).contains("1 : 0"));

        // The goal is at index 1 because index 0 holds the begin event.
        Map<String, String> sent = LiveRoutes.events("g1").get(1);
        assertEquals("goal", sent.get("event"));
        assertEquals("1", sent.get("teamId"));
        assertEquals(1, activity.getLiveInfo().homeScore);
        assertTrue(texts(root).toString(), texts(root).contains("1 : 0"));
    }

    @Test
    public void correctedScoreReplacesTheTotal() throws Exception {
        BMFinalAVStreamingActivity activity = openConsole();
        View root = activity.getWindow().getDecorView();

        // Opening the dialog with 1 edits the away total, as the awayScore asserts show. The two
        // presses of +1 take it from 0 to 1 to 2.
        activity.showTeamScoreDialog(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View plus = find(dialog.getWindow().getDecorView(), "+1");
        plus.performClick();
        plus.performClick();
        find(dialog.getWindow().getDecorView(), "确认").performClick();
        waitFor(() -> texts(root).contains("0 : 2") && activity.getLiveInfo().awayScore == 2);

        // No begin is sent in this test, so the correction is event 0. Its value is the new total,
        // 2, not the step of +1.
        assertEquals("score", LiveRoutes.events("g1").get(0).get("event"));
        assertEquals("2", LiveRoutes.events("g1").get(0).get("value"));
        assertEquals(2, activity.getLiveInfo().awayScore);
    }

    @Test
    public void anUpdateWithoutAStageFollowsOneWithAStage() throws Exception {
        BMFinalAVStreamingActivity activity = openConsole();
        View root = activity.getWindow().getDecorView();
        // Both updates come fresh from the backend, so they differ from the console's state only
        // in the fields set here. The second keeps whatever gameStage the backend returned.
        BMGameLiveInfo staged = statusCheck("g1");
        staged.gameStage = new BMGameStage();
        activity.onLiveInfoUpdated(staged);

        BMGameLiveInfo unstaged = statusCheck("g1");
        unstaged.homeScore = 1;
        // No wait comes before these asserts, so onLiveInfoUpdated must update both the live info
        // and the scoreboard within the call.
        activity.onLiveInfoUpdated(unstaged);
        assertEquals(1, activity.getLiveInfo().homeScore);
        assertTrue(texts(root).toString(), texts(root).contains("1 : 0"));
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly, root included, or
     * null if there is none. Unlike collect, it also searches inside hidden views.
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
        // Views that are not VISIBLE are skipped together with their whole subtree, so the asserts
        // see only text on screen.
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
