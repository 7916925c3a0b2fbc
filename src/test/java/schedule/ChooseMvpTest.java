/*
 * Checks the best-player screen for the past game g3 against the in-process backend. Each test
 * starts the backend and signs in as s1/u1, opens the screen for team 1 and waits for its texts.
 * It then checks either the vote the backend recorded or the hint shown when no one can be picked.
 * Attendance is written straight through the schedule routes before the screen opens, so the
 * candidates the screen loads already include u3.
 */
package schedule;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.ScheduleRoutes;
import cn.solnoto.banma.activity.game.activity.BMChooseGameMVPActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Choosing the best players of a played game among those who attended. */
@RunWith(RobolectricTestRunner.class)
public class ChooseMvpTest {

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() throws Exception {
        GameTestSupport.stopBackend();
    }

    /**
     * Carries relationTeam 91 as well as the game and team; the no-attendance test builds the
     * screen without it.
     */
    private static BMChooseGameMVPActivity open() {
        return Robolectric.buildActivity(BMChooseGameMVPActivity.class, new Intent()
                .putExtra("gameId", "g3").putExtra("teamId", "1").putExtra("relationTeam", 91)).setup().get();
    }

    /**
     * Asks the route directly, with the same passport, game and team the screen uses, and returns
     * the raw reply map; its "my" entry holds the signed-in user's choices.
     */
    private static Map<String, Object> mvp() {
        Map<String, String> p = new HashMap<>();
        p.put("passport", "s1");
        p.put("gameId", "g3");
        p.put("teamId", "1");
        return (Map<String, Object>) ScheduleRoutes.route("GetBMGameMVPList.json", p, Backend.store());
    }

    @Test
    public void votedBestAttackerIsRecorded() throws Exception {
        // the manager marks 王强 (u3) as having played the past game g3
        Map<String, String> p = new HashMap<>();
        p.put("passport", "s1");
        p.put("gameId", "g3");
        p.put("teamId", "1");
        p.put("targetId", "u3");
        p.put("status", "6");
        // Goes straight to the route on the shared store, without HTTP, so the change is in place
        // before the screen makes its first request.
        ScheduleRoutes.route("UpdateBMGameUserStatus2.json", p, Backend.store());
        BMChooseGameMVPActivity activity = open();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("1号 王强"));

        // The label carries the current vote count; clickText climbs from the label to the row
        // that listens for the click.
        GameTestSupport.clickText(activity, "最佳进攻 0");
        GameTestSupport.clickText(activity, "完成");
        // The screen finishes only after 完成 has been handled, so waiting on isFinishing also waits
        // for the submission.
        GameTestSupport.waitFor(() -> activity.isFinishing());

        assertTrue(activity.isFinishing());
        // Read back from the backend, not from the screen, so the test proves the vote was stored.
        assertEquals("u3", ((Map<String, Object>) mvp().get("my")).get("bestAttacker"));
    }

    @Test
    public void withoutAttendanceThereIsNoCandidate() throws Exception {
        // No attendance was recorded in this test, so the hint should appear in place of candidate
        // rows.
        BMChooseGameMVPActivity activity = Robolectric.buildActivity(BMChooseGameMVPActivity.class, new Intent()
                .putExtra("gameId", "g3").putExtra("teamId", "1")).setup().get();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("只有出勤的队员才能成为最佳球员候选"));

        assertTrue(GameTestSupport.texts(activity).toString(),
                GameTestSupport.texts(activity).contains("只有出勤的队员才能成为最佳球员候选"));
    }
}
