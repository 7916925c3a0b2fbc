/*
 * Drives the result screens for game g4 of match m1. The first is the detail screen, where the
 * entry mode is chosen. The second is the add-data screen it launches, where a team, an event type
 * and players are picked and counts or a minute are entered. Player picking is simulated by
 * answering the player-list request the screen started, and each outcome is checked directly in
 * the backend store. setUp fetches the app metadata first, because the statistics rows depend on
 * it.
 */
package matchmanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.net.ServerConfig;
import backend.Backend;
import cn.solnoto.banma.activity.game.view.GameAddGoalItemView;
import cn.solnoto.banma.activity.match.BMMatchItemAddDataActivity;
import cn.solnoto.banma.activity.match.BMMatchItemDetailActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The organiser enters the result of a match game: the mode (timeline or player statistics), a
 * player's counts and a timeline event.
 */
@RunWith(RobolectricTestRunner.class)
public class GameResultEntryTest {

    /**
     * These are the exact texts of the mode buttons, including the line break; detail() waits on
     * TIMELINE to know the screen has loaded.
     */
    private static final String TIMELINE = "时间轴模式\n录入每个进球/红黄牌/换人事件的详情";
    private static final String STATISTICS = "球员统计模式\n录入球员的进球/助攻/红黄牌数量";

    @Before
    public void setUp() throws Exception {
        MatchTestSupport.startBackend();
        MatchTestSupport.login("s1", "u1");
        // the data rows of a player come from the app metadata
        ServerConfig.fetchAppMetadata();
        // The metadata fetch runs in the background; waiting for the soccer player-stats entry
        // keeps enter() from failing because rows are missing.
        MatchTestSupport.waitFor(() -> ServerConfig.getMetadata("app.sports.soccer.game.playerStats") != null);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Opens the result screen for a game and returns once the timeline mode text is shown, meaning
     * the game has loaded.
     */
    private static BMMatchItemDetailActivity detail(String gameId) throws InterruptedException {
        BMMatchItemDetailActivity activity = MatchTestSupport.tracked(Robolectric.buildActivity(BMMatchItemDetailActivity.class,
                new Intent().putExtra("gameId", gameId)).setup().get());
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(activity).contains(TIMELINE));
        return activity;
    }

    // The add-data screen the detail screen opens in the chosen mode
    private static BMMatchItemAddDataActivity addData(BMMatchItemDetailActivity detail, String mode) throws InterruptedException {
        MatchTestSupport.clickText(detail, mode);
        MatchTestSupport.clickText(detail, "添加数据");
        // Robolectric only records the launch, so the recorded intent is replayed into a real
        // add-data activity. Waiting for the team name makes sure the teams are loaded before any
        // click.
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("banmabang://matchitemadddata", intent.getDataString());
        BMMatchItemAddDataActivity activity = MatchTestSupport.tracked(
                Robolectric.buildActivity(BMMatchItemAddDataActivity.class, intent).setup().get());
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(activity).contains("晨星足球队"));
        return activity;
    }

    // Picks the player in the player list the screen opened
    private static void pick(Activity activity, String userId, String name) {
        // Takes the last activity started for a result, which must be the player list opened by
        // the click just before; so a pick must directly follow that click.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("banmabang://matchplayerlist", picker.intent.getDataString());
        // the rosters of the match the game is played in
        assertEquals("m1", picker.intent.getStringExtra("matchId"));
        BMGameEventModel player = new BMGameEventModel();
        player.setId(userId);
        player.setTrueName(name);
        // Delivering RESULT_OK with a player model under playerInfo stands in for a choice in the
        // list; only the id and the real name are set.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("playerInfo", player));
    }

    /**
     * Finds the statistics row whose key matches and types the count into it. Every child of the
     * container is cast to GameAddGoalItemView, so the container must hold only rows. An unknown
     * key fails the test instead of being ignored.
     */
    private static void enter(Activity activity, String key, String value) {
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
    private static List<Map<String, Object>> rows(String gameId, String key) {
        // Locking on Backend.class and copying the list gives a snapshot the backend cannot change
        // while the test asserts; a missing key gives an empty list.
        synchronized (Backend.class) {
            Object rows = Backend.store().games.get(gameId).get(key);
            return rows == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>((List<Map<String, Object>>) rows);
        }
    }

    @Test
    public void choosingPlayerStatisticsModeIsSavedOnTheGame() throws Exception {
        BMMatchItemDetailActivity activity = detail("g4");
        MatchTestSupport.clickText(activity, "球员统计");
        // The mode choice is saved in the background, so the test waits until eventMode is 1 in
        // the store; only then is the screen text checked.
        MatchTestSupport.waitFor(() -> Integer.valueOf(1).equals(Backend.store().games.get("g4").get("eventMode")));
        assertEquals(1, Backend.store().games.get("g4").get("eventMode"));
        assertTrue(MatchTestSupport.texts(activity).contains(STATISTICS));
    }

    @Test
    public void aPlayersGoalsAreRecordedInStatisticsMode() throws Exception {
        BMMatchItemAddDataActivity activity = addData(detail("g4"), "球员统计");
        // The away team is picked here, and the assertions below expect teamId 1, so in g4 the
        // away team is team 1.
        activity.findViewById(R.id.away_team_info).performClick();
        activity.findViewById(R.id.player_view).performClick();
        pick(activity, "u1", "张伟");
        enter(activity, "goal", "2");
        enter(activity, "assist", "1");
        MatchTestSupport.clickText(activity, "完成");
        MatchTestSupport.waitFor(activity::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), activity.isFinishing());

        Map<String, Object> row = rows("g4", "gamePlayers").get(0);
        assertEquals("u1", row.get("id"));
        assertEquals("1", row.get("teamId"));
        // Counts typed as text are stored as integers: the goal text "2" becomes goalCount 2, and
        // the assist text "1" becomes assistCount 1.
        assertEquals(2, row.get("goalCount"));
        assertEquals(1, row.get("assistCount"));
        // Besides finishing, the screen hands RESULT_OK back to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aGoalIsAddedToTheTimeline() throws Exception {
        BMMatchItemAddDataActivity activity = addData(detail("g4"), "时间轴");
        activity.findViewById(R.id.away_team_info).performClick();
        // Choosing the goal type and its plain kind is what makes the stored event type goal.
        MatchTestSupport.clickText(activity, "进球");
        MatchTestSupport.clickText(activity, "普通");
        activity.findViewById(R.id.enter_goal_player).performClick();
        pick(activity, "u4", "陈静");
        ((EditText) activity.findViewById(R.id.et_time)).setText("30");
        MatchTestSupport.clickText(activity, "完成");
        MatchTestSupport.waitFor(activity::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), activity.isFinishing());

        Map<String, Object> event = rows("g4", "gameEvent").get(0);
        assertEquals("goal", event.get("type"));
        // The minute typed as the text "30" is stored as the integer 30.
        assertEquals(30, event.get("time"));
        assertEquals("u4", event.get("playerId"));
        assertEquals("1", event.get("teamId"));

        // the result screen then shows the goal at its minute
        BMMatchItemDetailActivity again = MatchTestSupport.tracked(Robolectric.buildActivity(BMMatchItemDetailActivity.class,
                new Intent().putExtra("gameId", "g4")).setup().get());
        // A fresh detail screen reloads g4 and must show the goal at 30'.
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(again).contains("30'"));
        assertTrue(MatchTestSupport.texts(again).toString(), MatchTestSupport.texts(again).contains("30'"));
    }

    // Taps the timeline row whose player label holds the name
    private static boolean tapEventOf(View view, String name) {
        // A matching label is not necessarily clickable itself, so the walk climbs up the parents
        // until one has a click listener and clicks that; the label must therefore have a
        // clickable ancestor.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(name)) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        // The search goes depth first through the children; the first match stops it, and its
        // click result is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapEventOf(((ViewGroup) view).getChildAt(i), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    // The editor of the timeline event of the player, opened from the result screen
    private static BMMatchItemAddDataActivity editEventOf(String name) throws InterruptedException {
        BMMatchItemDetailActivity detail = MatchTestSupport.tracked(Robolectric.buildActivity(BMMatchItemDetailActivity.class,
                new Intent().putExtra("gameId", "g4")).setup().get());
        // The wait matches the name anywhere in the joined text, since a label may hold more than
        // the name.
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(detail).toString().contains(name));
        assertTrue(MatchTestSupport.texts(detail).toString(), tapEventOf(detail.getWindow().getDecorView(), name));
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        // An existing event opens the editor with the title 编辑数据; this is what tells edit apart
        // from add.
        assertEquals("编辑数据", intent.getStringExtra("title"));
        BMMatchItemAddDataActivity activity = MatchTestSupport.tracked(
                Robolectric.buildActivity(BMMatchItemAddDataActivity.class, intent).setup().get());
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(activity).contains("晨星足球队"));
        return activity;
    }

    @Test
    public void aTimelineEventIsCorrectedAndRemoved() throws Exception {
        // a goal of 张伟 for 晨星 (away) at 20'
        Map<String, Object> goal = new java.util.LinkedHashMap<>();
        goal.put("id", "e1");
        goal.put("gameId", "g4");
        goal.put("teamId", "1");
        goal.put("type", "goal");
        goal.put("time", 20);
        goal.put("playerId", "u1");
        goal.put("userId", "u1");
        goal.put("userName", "张伟");
        goal.put("userNumber", "9");
        // The event list is wrapped in an ArrayList because singletonList cannot be changed, and
        // the test later expects the event to be replaced and then removed.
        Backend.store().games.get("g4").put("gameEvent", new ArrayList<Object>(java.util.Collections.singletonList(goal)));

        BMMatchItemAddDataActivity activity = editEventOf("张伟");
        EditText time = activity.findViewById(R.id.et_time);
        // The editor must be prefilled with the stored minute, 20.
        assertEquals("20", time.getText().toString());
        time.setText("25");
        MatchTestSupport.clickText(activity, "完成");
        MatchTestSupport.waitFor(activity::isFinishing);
        Map<String, Object> corrected = rows("g4", "gameEvent").get(0);
        // The corrected event keeps the id e1, so the edit replaced the stored event rather than
        // adding a second one.
        assertEquals("e1", corrected.get("id"));
        assertEquals(25, corrected.get("time"));
        assertEquals("goal", corrected.get("type"));

        BMMatchItemAddDataActivity again = editEventOf("张伟");
        MatchTestSupport.clickText(again, "删除");
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        MatchTestSupport.waitFor(again::isFinishing);
        assertTrue(rows("g4", "gameEvent").isEmpty());
    }

    @Test
    public void switchingTeamDropsTheAssistOfTheOtherTeam() throws Exception {
        BMMatchItemAddDataActivity activity = addData(detail("g4"), "时间轴");
        activity.findViewById(R.id.away_team_info).performClick();
        MatchTestSupport.clickText(activity, "进球");
        MatchTestSupport.clickText(activity, "普通");
        activity.findViewById(R.id.enter_goal_player).performClick();
        pick(activity, "u1", "张伟");
        activity.findViewById(R.id.assist_goal_player).performClick();
        pick(activity, "u4", "陈静");
        // Switching to the home team after picking an away scorer and assist discards both.
        // Re-picking the scorer leaves only u3, so otherPlayerId is never sent and stays null.
        activity.findViewById(R.id.home_team_info).performClick();
        activity.findViewById(R.id.enter_goal_player).performClick();
        pick(activity, "u3", "王强");
        ((EditText) activity.findViewById(R.id.et_time)).setText("30");
        MatchTestSupport.clickText(activity, "完成");
        MatchTestSupport.waitFor(activity::isFinishing);

        Map<String, Object> event = rows("g4", "gameEvent").get(0);
        assertEquals("u3", event.get("playerId"));
        assertNull(event.get("otherPlayerId"));
    }

    @Test
    public void dataWithoutAPlayerOrFromSomeoneNotOrganisingIsRefused() throws Exception {
        BMMatchItemAddDataActivity activity = addData(detail("g4"), "球员统计");
        activity.findViewById(R.id.away_team_info).performClick();
        MatchTestSupport.clickText(activity, "完成");
        // Submitting with a team but no player is refused on the screen itself; the toast is
        // checked without waiting.
        assertTrue(ShadowToast.showedToast("请选择球员"));

        // 王强 (u3) leads a team of the game (雷霆, home) but does not organise the match
        Backend.store().sessions.put("s3", "u3");
        MatchTestSupport.login("s3", "u3");
        activity.findViewById(R.id.player_view).performClick();
        pick(activity, "u1", "张伟");
        enter(activity, "goal", "1");
        MatchTestSupport.clickText(activity, "完成");
        MatchTestSupport.waitFor(() -> ShadowToast.showedToast("只有赛事管理员可以录入比赛数据"));
        assertTrue(ShadowToast.showedToast("只有赛事管理员可以录入比赛数据"));
        // The refused submit leaves no gamePlayers entry in the store at all.
        assertNull(Backend.store().games.get("g4").get("gamePlayers"));
    }
}
