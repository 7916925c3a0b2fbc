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
import cn.solnoto.banma.activity.team.BMTeamHistoryListActivity;

import static org.junit.Assert.assertTrue;

/** A team's history (honours) list shows the entries the backend holds for that team. */
@RunWith(RobolectricTestRunner.class)
public class TeamHistoryListTest {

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
    public void showsTheTeamsHonours() throws Exception {
        BMTeamHistoryListActivity activity = Robolectric.buildActivity(BMTeamHistoryListActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("城市足球联赛"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("城市足球联赛"));
        assertTrue(texts.toString(), texts.contains("春季友谊杯"));
    }
}
