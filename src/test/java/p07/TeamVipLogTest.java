package p07;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.team.BMTeamVipLogActivity;

import static org.junit.Assert.assertTrue;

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
                new Intent().putExtra("teamId", "t1")).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("晨星足球队")
                && TeamTestSupport.texts(activity).contains("暂无记录"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("暂无记录"));
        assertTrue(texts.toString(), texts.contains("立即续期"));
    }
}
