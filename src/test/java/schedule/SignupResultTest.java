/*
 * Opens the sign-up result screen against the backend and checks the player's record it shows.
 * Each test first writes u1's data for game g3 into the shared store by calling a route handler
 * in-process. It then builds BMGameSignupResultActivity with the extras the game page passes and
 * waits until a record view exists. Only then are the texts read.
 */
package schedule;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.GameDetailRoutes;
import backend.ScheduleRoutes;
import cn.solnoto.banma.activity.game.activity.BMGameSignupResultActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMV5Ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After signing up: the result, and the player's record with the team. */
@RunWith(RobolectricTestRunner.class)
public class SignupResultTest {

    @Before
    public void setUp() {
        // The backend is started and ServerConfig is pointed at it before any route or activity
        // runs, so the screen's requests reach this store.
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() throws Exception {
        // Pending replies are given time to land first, so they cannot change the store or screens
        // of the test that follows.
        GameTestSupport.stopBackend();
    }

    @Test
    public void signUpResultShowsThePlayersRecord() throws Exception {
        // 张伟 scored twice in the team's last game g3
        Map<String, String> p = new HashMap<>();
        p.put("passport", "s1");
        p.put("gameId", "g3");
        p.put("teamId", "1");
        p.put("userId", "u1");
        p.put("goal", "2");
        // The route is called directly with the keys an HTTP query would carry, so the goals are
        // stored before the screen asks for them. The passport s1 is the session logged in by
        // setUp.
        ScheduleRoutes.route("UpdateBMGameEvents.json", p, Backend.store());

        // as the game page opens it after signing up for g1; the server's "ad" holds no slot
        BMGameSignupResultActivity activity = Robolectric.buildActivity(BMGameSignupResultActivity.class, new Intent()
                .putExtra("gameId", "g1").putExtra("teamId", "1").putExtra("status", 1).putExtra("signSeq", 0)
                .putExtra("data", new BMV5Ad())).setup().get();
        // waitFor polls for up to 100 rounds and then returns even if the view never appears, so a
        // missing view shows up as a failed assertion below.
        GameTestSupport.waitFor(() -> activity.findViewById(R.id.tv_goal_count) != null);

        assertTrue(GameTestSupport.texts(activity).contains("报名成功"));
        // The goal count is the 2 entered for g3 above.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_goal_count)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_participate_count)).getText().toString());
    }

    @Test
    public void withoutALastGameTheHistoricalAverageShows() throws Exception {
        // 张伟 was rated 8 in 晨星's g3; he plays in 蓝鲸篮球队 too, whose only game g2 is still to come
        Map<String, String> p = new HashMap<>();
        p.put("passport", "s1");
        p.put("gameId", "g3");
        p.put("teamId", "1");
        p.put("userId", "u1");
        p.put("isParticipate", "1");
        p.put("score", "8");
        GameDetailRoutes.route("UpdateBMGameUserStats.json", p, Backend.store());
        // This makes u1 a member of team 2, so the screen for g2 and team 2 loads his record
        // there. That team has no finished game, which is the case under test.
        Backend.store().members.get("2").add("u1");

        BMGameSignupResultActivity activity = Robolectric.buildActivity(BMGameSignupResultActivity.class, new Intent()
                .putExtra("gameId", "g2").putExtra("teamId", "2").putExtra("status", 1).putExtra("signSeq", 0)
                .putExtra("data", new BMV5Ad())).setup().get();
        GameTestSupport.waitFor(() -> activity.findViewById(R.id.tv_rate_score) != null);

        assertEquals("历史平均活动", ((TextView) activity.findViewById(R.id.tv_score_desc)).getText().toString());
        // A single rating of 8 averages to 8, shown with one decimal as "8.0".
        assertEquals("8.0", ((TextView) activity.findViewById(R.id.tv_rate_score)).getText().toString());
    }
}
