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
import cn.solnoto.banma.activity.team.BMTeamDynamicDetailActivity;

import static org.junit.Assert.assertTrue;

/** A team's home page opens for the team it is given and shows that team. */
@RunWith(RobolectricTestRunner.class)
public class TeamHomeTest {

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
    public void showsTheTeam() throws Exception {
        BMTeamDynamicDetailActivity activity = Robolectric.buildActivity(BMTeamDynamicDetailActivity.class,
                new Intent().putExtra("teamId", "t1")).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("晨星足球队"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
    }
}
