package p07;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.solnoto.banma.activity.team.CreateTeamActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Creating a team: a form without a badge is refused before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamTest {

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
    public void emptyFormIsRefused() throws Exception {
        CreateTeamActivity activity = Robolectric.buildActivity(CreateTeamActivity.class).setup().get();
        int before = Backend.store().teams.size();

        activity.findViewById(R.id.submit_btn).performClick();
        TeamTestSupport.waitFor(() -> false);

        assertEquals("请上传队徽", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Backend.store().teams.size());
        assertFalse(activity.isFinishing());
    }
}
