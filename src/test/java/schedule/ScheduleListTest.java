package schedule;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.util.BMBaseRouter;
import backend.Backend;
import backend.Store;
import cn.solnoto.banma.activity.game.activity.BMGameDetailActivity;
import cn.solnoto.banma.activity.game.activity.BMPullToUserGameListActivity;
import cn.solnoto.banma.activity.game.activity.BMTeamGameListCalendarActivity;
import cn.solnoto.banma.ui.BMTeamGameListActivity2;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team schedule (list, calendar, the newer list) and the user's own game list, read from the backend. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleListTest {

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() throws Exception {
        GameTestSupport.stopBackend();
    }

    @Test
    public void teamScheduleShowsTheTeamsGames() throws Exception {
        Intent intent = new Intent().putExtra("teamId", "1");
        BMPullToUserGameListActivity activity = Robolectric.buildActivity(BMPullToUserGameListActivity.class, intent).setup().get();

        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("雷霆足球俱乐部"));

        // the coming game g1: 晨星足球队 (the team) against 雷霆足球俱乐部
        assertTrue(GameTestSupport.texts(activity).contains("晨星足球队"));
        assertTrue(GameTestSupport.texts(activity).contains("雷霆足球俱乐部"));
    }

    @Test
    public void gamesOfATeamWithoutABadgeAreShown() throws Exception {
        // 晨星足球队 has set no badge; its coming games g6, g1 and g5 are home games
        Backend.store().teams.get("1").remove("badge");
        BMPullToUserGameListActivity activity = Robolectric.buildActivity(BMPullToUserGameListActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();

        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("雷霆足球俱乐部"));

        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("晨星足球队"));
        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("雷霆足球俱乐部"));
    }

    @Test
    public void userGameListHandsBackThePickedGame() throws Exception {
        // no team: the games of all the user's teams
        BMPullToUserGameListActivity activity = Robolectric.buildActivity(BMPullToUserGameListActivity.class).setup().get();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("雷霆足球俱乐部"));

        ListView list = GameTestSupport.find(activity, ListView.class);
        // the first row: the soonest coming game, the league's g6 (it begins within the hour)
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        BMGameInfoModel game = shadowOf(activity).getResultIntent().getParcelableExtra("game");
        assertEquals("g6", game.getId());
    }

    @Test
    public void calendarShowsTheDaysGames() throws Exception {
        // g1 takes place today; a game follows later in the month (when the month has a day left)
        Backend.store().games.get("g1").put("beginDate", Store.date(0));
        java.util.Calendar today = java.util.Calendar.getInstance();
        if (today.get(java.util.Calendar.DAY_OF_MONTH) < today.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) {
            Backend.store().games.get("g5").put("beginDate", Store.date(1));
        }
        BMTeamGameListCalendarActivity activity = Robolectric.buildActivity(BMTeamGameListCalendarActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();

        // the list: 张伟 has not answered the coming game
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("立刻报名"));
        assertFalse(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("已请假"));

        // the switch carries its words: 列表 / 日历
        GameTestSupport.clickText(activity, "日历");
        // the list gives way to the calendar before its rows are looked for
        GameTestSupport.settle();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("雷霆足球俱乐部"));

        List<String> texts = GameTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("雷霆足球俱乐部"));
    }

    @Test
    public void newerTeamScheduleFiltersByKind() throws Exception {
        BMTeamGameListActivity2 activity = Robolectric.buildActivity(BMTeamGameListActivity2.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("雷霆足球俱乐部"));
        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("雷霆足球俱乐部"));

        // 训练 only: t1 has no training
        GameTestSupport.clickText(activity, "全部类型 ▾");
        GameTestSupport.clickDialogItem("训练");
        GameTestSupport.settle();

        assertFalse(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("雷霆足球俱乐部"));
    }

    private static String screenOf(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void teamScheduleOpensByItsLinkAndATrainingOpensItsDetail() throws Exception {
        Backend.store().sessions.put("s2", "u2");
        GameTestSupport.login("s2", "u2");
        Activity team = Robolectric.buildActivity(Activity.class).setup().get();
        BMBaseRouter.BMTeamGameListActivity2("2", 0);
        Intent link = shadowOf(team).getNextStartedActivity();
        assertEquals(BMTeamGameListActivity2.class.getName(), screenOf(link));
        BMTeamGameListActivity2 schedule = Robolectric.buildActivity(BMTeamGameListActivity2.class, link).setup().get();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(schedule).contains("普通训练"));

        // the only entry of t2: the training g2
        GameTestSupport.clickText(schedule, "普通训练");
        Intent detail = shadowOf(schedule).getNextStartedActivity();
        assertEquals("banmabang://gamedetail2", detail.getDataString());
        assertEquals(BMGameDetailActivity.class.getName(), screenOf(detail));
    }
}
