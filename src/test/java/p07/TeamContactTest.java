package p07;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.solnoto.banma.activity.team.view.BMTeamContactActivity;

import static org.junit.Assert.assertTrue;

/** Contacting a team lists the people who run it. */
@RunWith(RobolectricTestRunner.class)
public class TeamContactTest {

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
    public void listsTheTeamsLeader() throws Exception {
        BMTeamContactActivity activity = Robolectric.buildActivity(BMTeamContactActivity.class,
                new Intent().putExtra("teamId", "t3")).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("王强"));
        assertTrue(TeamTestSupport.texts(activity).toString(), TeamTestSupport.texts(activity).contains("王强"));
    }
}
