package teamhome;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.team.BMTeamDynamicDetailActivity;
import cn.solnoto.banma.activity.team.BMTeamVipLogActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP purchase log of a team that never bought VIP: the team, no end date, no records. */
@RunWith(RobolectricTestRunner.class)
public class TeamVipLogTest {

    @Before
    public void setUp() {
        TeamTestSupport.startBackend();
        TeamTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void showsAnEmptyLogForATeamWithoutVip() throws Exception {
        BMTeamVipLogActivity activity = Robolectric.buildActivity(BMTeamVipLogActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        // Waits until both the team name and the empty-record text are on screen. The asserts
        // below repeat the checks, so a timeout fails with the full text list as its message.
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("晨星足球队")
                && TeamTestSupport.texts(activity).contains("暂无记录"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("暂无记录"));
        assertTrue(texts.toString(), texts.contains("立即续期"));
    }

    @Test
    public void theVipTeamsHomeOpensItsLog() throws Exception {
        // 雷霆足球俱乐部 is on the VIP trial its captain 王强 applied for
        Backend.store().sessions.put("s3", "u3");
        // The session was put into the store just before this, and this login replaces the u1
        // sign-in made in setUp.
        TeamTestSupport.login("s3", "u3");
        ActivityController<BMTeamDynamicDetailActivity> controller = Robolectric.buildActivity(BMTeamDynamicDetailActivity.class,
                new Intent().putExtra("teamId", "3").putExtra("teamName", "雷霆足球俱乐部")).setup();
        BMTeamDynamicDetailActivity home = controller.get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(home).contains("开通记录"));
        assertTrue(TeamTestSupport.tap(home, "开通记录"));

        // The intent the home screen started is replayed, so the log screen receives whatever
        // extras the home put into it.
        BMTeamVipLogActivity activity = Robolectric.buildActivity(BMTeamVipLogActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("球队VIP试用"));
        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("球队VIP试用"));
        assertTrue(texts.toString(), texts.contains("王强"));
        // a team home left open would reload for the next test's user
        controller.pause().stop().destroy();
    }
}
