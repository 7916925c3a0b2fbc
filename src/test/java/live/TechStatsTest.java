/*
 * Exercises the basketball statistics screens against the backend; setUp signs in as u1 and
 * tearDown stops the backend. Each test builds an activity with string extras and acts on it by
 * tapping views found by id or by exact visible text. It then waits with the shared bounded poll
 * and checks both the screen and the backend's records through LiveRoutes. Some tests add or
 * remove live tags through backend routes, before or while a screen is open, to create the server
 * state that screen must handle.
 */
package live;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.LiveRoutes;
import cn.solnoto.banma.activity.match.BMTechStatsSessionActivity;
import cn.solnoto.banma.tech.R;
import cn.solnoto.banma.tech.model.BMRoster;
import cn.solnoto.banma.tech.ui.BMAddPlayerActivity;
import cn.solnoto.banma.tech.ui.BMBktTechActivity;
import cn.solnoto.banma.tech.ui.BMEventListActivity;
import cn.solnoto.banma.tech.ui.BMTechDataActivity;
import cn.solnoto.banma.tech.ui.BMTechModeSelectActivity;
import cn.solnoto.banma.tech.widget.BMIdleDialog;
import cn.solnoto.banma.tech.widget.BMTeamPlayersView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The basketball technical statistics tool: mode select, recording, the event list, the data table, players, sessions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class TechStatsTest {

    @Before
    public void setUp() {
        LiveTestSupport.startSignedIn();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Extras come as alternating key and value strings. A trailing key without a value is dropped,
     * since the loop needs both i and i + 1.
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void modeSelectCreatesAPracticeGameAndOpensTheTool() {
        // as BMBaseRouter's bktpractice route opens it
        BMTechModeSelectActivity activity = open(BMTechModeSelectActivity.class);
        // Picking mode_3 before tapping "进入统计" sets the practice game's type, which is checked as
        // "3人制" in the created game.
        activity.findViewById(R.id.mode_3).performClick();
        LiveTestSupport.find(activity.getWindow().getDecorView(), "进入统计").get(0).performClick();
        LiveTestSupport.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        Map<String, Object> game = LiveRoutes.bktGame("pg1", Backend.store());
        assertEquals("3人制", game.get("gameType"));
        // getNextStartedActivity returns the earliest recorded start. It must be the tool's deep
        // link carrying the new game id pg1.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("banmabang://basketballtechnicaltool"), next.getData());
        assertEquals("pg1", next.getStringExtra("gameId"));
    }

    @Test
    public void recordsAnEventAndShowsTheScore() {
        BMBktTechActivity activity = open(BMBktTechActivity.class, "gameId", "g1");
        View root = activity.getWindow().getDecorView();
        // At least two shown copies of the home team name are required before the last one is
        // picked.
        LiveTestSupport.waitFor(() -> LiveTestSupport.find(root, "晨星足球队").size() > 1);
        // a new game asks which team has the ball: the start overlay is the last "晨星足球队"
        List<View> home = LiveTestSupport.find(root, "晨星足球队");
        home.get(home.size() - 1).performClick();
        // the console takes no taps while a tag is on its way (its idle overlay is shown)
        LiveTestSupport.waitFor(() -> LiveRoutes.tagsOf("g1", Backend.store()).size() == 1 && !idle(root));

        BMRoster player = new BMRoster();
        player.setId("u1");
        // Instead of tapping a player, the event goes straight into onMyEvent with player u1 and
        // the home players view. The home score label is then polled until it reads "2".
        activity.onMyEvent(player, 0, "twoPointGoal", 1, (BMTeamPlayersView) activity.findViewById(R.id.home_players));
        LiveTestSupport.waitFor(() -> "2".equals(((android.widget.TextView) activity.findViewById(R.id.home_score)).getText().toString()));

        assertEquals("2", ((android.widget.TextView) activity.findViewById(R.id.home_score)).getText().toString());
        List<Map<String, Object>> tags = LiveRoutes.tagsOf("g1", Backend.store());
        assertEquals("begin", tags.get(0).get("eventType"));
        assertEquals("twoPointGoal", tags.get(1).get("eventType"));
        assertEquals("u1", tags.get(1).get("playerId"));
    }

    /**
     * Searches the whole tree depth-first for a BMIdleDialog. Unlike the support helpers, it
     * ignores visibility, so presence in the tree is what counts.
     */
    private static boolean idle(View view) {
        if (view instanceof BMIdleDialog) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (idle(((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the event list for g1 with team 1 as home and team 3 as away, together with the names
     * the list shows.
     */
    private static BMEventListActivity openEventList() {
        return open(BMEventListActivity.class, "gameId", "g1", "homeTeamId", "1", "awayTeamId", "3",
                "homeTeamName", "晨星足球队", "awayTeamName", "雷霆足球俱乐部");
    }

    @Test
    public void eventListShowsAndDeletesEvents() throws Exception {
        // The tag is added through the backend route before the list opens, so the first load
        // already contains it.
        LiveTestSupport.get("AddBMGameBktLiveTag.json?gameId=g1&eventType=twoPointGoal&teamId=1&playerId=u1&passport=s1");
        BMEventListActivity activity = openEventList();
        View root = activity.getWindow().getDecorView();
        LiveTestSupport.waitFor(() -> LiveTestSupport.texts(root).contains("9号 张伟"));
        assertTrue(LiveTestSupport.texts(root), LiveTestSupport.texts(root).contains("第1节"));

        // The first "删除" belongs to the only row, the seeded tag. Once that row disappears, the
        // store must hold no tags either.
        LiveTestSupport.find(root, "删除").get(0).performClick();
        LiveTestSupport.waitFor(() -> !LiveTestSupport.texts(root).contains("9号 张伟"));
        assertFalse(LiveTestSupport.texts(root).contains("9号 张伟"));
        assertTrue(LiveRoutes.tagsOf("g1", Backend.store()).isEmpty());
    }

    @Test
    public void deletingAnEventTheServerNoLongerHasIsRefused() throws Exception {
        LiveTestSupport.get("AddBMGameBktLiveTag.json?gameId=g1&eventType=foul&teamId=1&playerId=u1&passport=s1");
        BMEventListActivity activity = openEventList();
        View root = activity.getWindow().getDecorView();
        LiveTestSupport.waitFor(() -> LiveTestSupport.texts(root).contains("9号 张伟"));
        // another device removed it meanwhile
        LiveTestSupport.get("DeleteBMGameBktLiveTag.json?gameId=g1&eventId=1&passport=s1");

        // The row is still shown, so the tap asks the server to delete an event it no longer has.
        // The refusal shows as a toast and the row stays.
        LiveTestSupport.find(root, "删除").get(0).performClick();
        assertTrue(LiveTestSupport.toastShown("事件不存在"));
        assertTrue(LiveTestSupport.texts(root).contains("9号 张伟"));
    }

    @Test
    public void dataTableShowsPlayerStatistics() throws Exception {
        // A three-point goal by u1 for team 1 gives the data table a recorded event to total
        // before the screen opens.
        LiveTestSupport.get("AddBMGameBktLiveTag.json?gameId=g1&eventType=threePointGoal&teamId=1&playerId=u1&passport=s1");
        BMTechDataActivity activity = open(BMTechDataActivity.class, "gameId", "g1");
        View root = activity.getWindow().getDecorView();
        LiveTestSupport.waitFor(() -> LiveTestSupport.texts(root).contains("张伟"));

        String shown = LiveTestSupport.texts(root);
        assertTrue(shown, shown.contains("张伟"));
        assertTrue(shown, shown.contains("王强"));
        assertTrue(shown, shown.contains("3"));
    }

    @Test
    public void addsPlayersToTheTeam() {
        // matchId m2 and teamId 1 choose where the player is added; the new entry is expected last
        // in team 1's roster.
        BMAddPlayerActivity activity = open(BMAddPlayerActivity.class, "matchId", "m2", "teamId", "1");
        ((EditText) activity.findViewById(R.id.add_name)).setText("赵磊");
        ((EditText) activity.findViewById(R.id.add_number)).setText("23");
        activity.findViewById(R.id.add_btn).performClick();
        // Saving takes two taps: the add button, then "确定" in what that button shows. The screen
        // is then expected to finish.
        LiveTestSupport.find(activity.getWindow().getDecorView(), "确定").get(0).performClick();
        LiveTestSupport.waitFor(activity::isFinishing);

        assertTrue(LiveTestSupport.toastShown("添加球员成功"));
        List<Map<String, Object>> roster = LiveRoutes.rosters("1", Backend.store());
        Map<String, Object> added = roster.get(roster.size() - 1);
        assertEquals("赵磊", added.get("name"));
        assertEquals("23", added.get("number"));
    }

    @Test
    public void playerWithoutNameIsNotAdded() {
        BMAddPlayerActivity activity = open(BMAddPlayerActivity.class, "matchId", "m2", "teamId", "1");
        ((EditText) activity.findViewById(R.id.add_number)).setText("23");
        activity.findViewById(R.id.add_btn).performClick();

        // The missing-name toast is checked without waiting, so it must already be shown by the
        // click itself.
        assertTrue(ShadowToast.showedToast("缺少姓名"));
        LiveTestSupport.find(activity.getWindow().getDecorView(), "确定").get(0).performClick();
        // A condition that never holds runs all 100 rounds, giving any request the full time to
        // land before the negative checks.
        LiveTestSupport.waitFor(() -> false);
        assertFalse(activity.isFinishing());
        // Team 1's roster keeps its 3 entries, so nothing was added.
        assertEquals(3, LiveRoutes.rosters("1", Backend.store()).size());
    }

    @Test
    public void sessionsShowTheRemainingCountAndBuyingOpensTheShopPage() {
        BMTechStatsSessionActivity activity = open(BMTechStatsSessionActivity.class, "matchId", "m1");
        View root = activity.getWindow().getDecorView();
        LiveTestSupport.waitFor(() -> LiveTestSupport.texts(root).contains("城市足球联赛"));
        assertTrue(LiveTestSupport.texts(root), LiveTestSupport.texts(root).contains("剩余可统计场次"));
        // get(0) throws if no shown view reads the per-match session count. That throw is what
        // fails this check; assertNotNull itself cannot.
        assertNotNull(LiveTestSupport.find(root, String.valueOf(LiveRoutes.TECH_SESSIONS_PER_MATCH)).get(0));

        LiveTestSupport.find(root, "去购买").get(0).performClick();
        // Tapping "去购买" starts a web screen whose "url" extra must carry the techStatsService
        // fragment and the match id m1.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("#/techStatsService"));
        assertTrue(web.getStringExtra("url").contains("matchId=m1"));
    }
}
