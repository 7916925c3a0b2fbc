/*
 * Drives the game-data and score screens under Robolectric against a local backend, then reads the
 * backend's store directly to check what was saved. setUp starts the backend and logs in as
 * passport s1, user u1. It then fetches app metadata and waits for the soccer player-stat entry,
 * because the add-data screen's input rows come from that metadata. addData opens the add-data
 * screen for one player, enter types a count into a named row, and row looks up the saved player
 * record in a game's gamePlayers list. tearDown stops the backend after every test.
 */
package schedule;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.ServerConfig;
import backend.Backend;
import backend.ScheduleRoutes;
import cn.solnoto.banma.activity.game.activity.BMGameScoreActivity;
import cn.solnoto.banma.activity.game.activity.BMGameScoreDetailActivity;
import cn.solnoto.banma.activity.game.activity.BMTeamAddGoal2Activity;
import cn.solnoto.banma.activity.game.view.GameAddGoalItemView;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.BMNumberPickerDialogView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scores of a played game and each player's data (goals, assists, cards). */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

    @Before
    public void setUp() throws Exception {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
        // the per-sport data rows come from the app metadata
        ServerConfig.fetchAppMetadata();
        // Without this wait the add-data screen could open with no rows, and enter would fail with
        // "no row".
        GameTestSupport.waitFor(() -> ServerConfig.getMetadata("app.sports.soccer.game.playerStats") != null);
    }

    @After
    public void tearDown() throws Exception {
        GameTestSupport.stopBackend();
    }

    /**
     * Opens the add-data screen for player u1 with the given nickname, game and team, plus the
     * extras group "0" and type 足球. setup() runs the activity through create, start and resume, so
     * its rows already exist when it is returned.
     */
    private static BMTeamAddGoal2Activity addData(String gameId, String teamId, String nickName) {
        BMPlayerInfoModel player = new BMPlayerInfoModel();
        player.setId("u1");
        player.setNickName(nickName);
        return Robolectric.buildActivity(BMTeamAddGoal2Activity.class, new Intent()
                .putExtra("playerInfo", player).putExtra("title", "添加数据").putExtra("gameId", gameId)
                .putExtra("teamId", teamId).putExtra("group", "0").putExtra("type", "足球")).setup().get();
    }

    /**
     * Finds the first child of ll_content whose key equals the given key and sets its et_count
     * text. Every child is cast to GameAddGoalItemView. If no row has that key it throws an
     * AssertionError naming the key, so a missing metadata row fails the test at once.
     */
    private static void enter(BMTeamAddGoal2Activity activity, String key, String value) {
        ViewGroup rows = activity.findViewById(R.id.ll_content);
        for (int i = 0; i < rows.getChildCount(); i++) {
            GameAddGoalItemView row = (GameAddGoalItemView) rows.getChildAt(i);
            if (key.equals(row.getKey())) {
                ((EditText) row.findViewById(R.id.et_count)).setText(value);
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> row(String gameId, String userId) {
        List<Object> rows;
        // The list is copied while the Backend.class monitor is held, and the search below then
        // runs on the copy outside the lock.
        synchronized (Backend.class) {
            rows = (List<Object>) Backend.store().games.get(gameId).get("gamePlayers");
            rows = rows == null ? null : new java.util.ArrayList<>(rows);
        }
        if (rows != null) {
            for (Object row : rows) {
                if (userId.equals(((Map<String, Object>) row).get("id"))) {
                    return (Map<String, Object>) row;
                }
            }
        }
        return null;
    }

    @Test
    public void playersGoalsAssistsAndCardsAreRecorded() throws Exception {
        // Team 1 enters data in game g3 for player 张伟: two goals, one assist and one yellow card.
        BMTeamAddGoal2Activity activity = addData("g3", "1", "张伟");
        enter(activity, "goal", "2");
        enter(activity, "assist", "1");
        enter(activity, "yellow", "1");

        GameTestSupport.clickText(activity, "完成");
        // The screen finishes once the save has gone through, so the stored record can be read
        // after this point.
        GameTestSupport.waitFor(() -> activity.isFinishing());

        Map<String, Object> row = row("g3", "u1");
        assertEquals(2, row.get("goalCount"));
        assertEquals(1, row.get("assistCount"));
        assertEquals(1, row.get("yellowCardCount"));
        // No red-card count was typed, yet the record holds 0 for it rather than leaving it out.
        assertEquals(0, row.get("redCardCount"));
    }

    @Test
    public void dataOfAnotherTeamsGameIsRefused() throws Exception {
        // Team 2 in game g2 is refused with the captain-and-admin-only toast, and no record for u1
        // appears in g2.
        BMTeamAddGoal2Activity activity = addData("g2", "2", "张伟");
        enter(activity, "goal", "1");

        GameTestSupport.clickText(activity, "完成");
        GameTestSupport.waitFor(() -> ShadowToast.showedToast("只有队长和管理员可以录入数据"));

        assertTrue(ShadowToast.showedToast("只有队长和管理员可以录入数据"));
        assertNull(row("g2", "u1"));
    }

    @Test
    public void dataWithoutAPlayerIsNotSent() throws Exception {
        // An empty nickname counts as no player chosen: the screen shows 请选择球员 and stores nothing
        // for u1 in g3.
        BMTeamAddGoal2Activity activity = addData("g3", "1", "");
        enter(activity, "goal", "1");

        GameTestSupport.clickText(activity, "完成");
        GameTestSupport.waitFor(() -> ShadowToast.showedToast("请选择球员"));

        assertTrue(ShadowToast.showedToast("请选择球员"));
        assertNull(row("g3", "u1"));
    }

    @Test
    public void enteredScoreIsRecorded() throws Exception {
        // the team's leader enters the score of its home game g1
        BMGameScoreDetailActivity activity = Robolectric.buildActivity(BMGameScoreDetailActivity.class, new Intent()
                .putExtra("gameId", "g1").putExtra("teamId", "1").putExtra("sportType", "足球")).setup().get();
        ((BMNumberPickerDialogView) activity.findViewById(R.id.home_team_score)).getNumberPicker().setValue(4);
        ((BMNumberPickerDialogView) activity.findViewById(R.id.away_team_score)).getNumberPicker().setValue(2);

        GameTestSupport.clickText(activity, "确认");
        GameTestSupport.waitFor(() -> activity.isFinishing());

        assertEquals(4, Backend.store().games.get("g1").get("homeScore"));
        assertEquals(2, Backend.store().games.get("g1").get("awayScore"));
        // The entered home score goes back to the caller in the result intent; the default -1
        // would show the extra was missing.
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("homeScore", -1));
    }

    @Test
    public void scoreScreenShowsTheScoreAndThePlayersData() throws Exception {
        // Records two goals for u1 in g3 by calling the schedule route directly with the logged-in
        // passport, rather than through the add-data screen.
        Map<String, String> p = new HashMap<>();
        p.put("passport", "s1");
        p.put("gameId", "g3");
        p.put("teamId", "1");
        p.put("userId", "u1");
        p.put("goal", "2");
        ScheduleRoutes.route("UpdateBMGameEvents.json", p, Backend.store());

        BMGameScoreActivity activity = Robolectric.buildActivity(BMGameScoreActivity.class,
                new Intent().putExtra("gameId", "g3").putExtra("teamId", "1")).setup().get();
        // Waits until the player's name appears, which means the player rows have loaded.
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("张伟"));

        List<String> texts = GameTestSupport.texts(activity);
        // texts.toString() is the failure message, so a failure lists every text on screen. The
        // expected texts are g3's score 3:1 and the player's seeded two goals shown as x2.
        assertTrue(texts.toString(), texts.contains("3:1"));
        assertTrue(texts.toString(), texts.contains("张伟"));
        assertTrue(texts.toString(), texts.contains("x2"));
    }
}
