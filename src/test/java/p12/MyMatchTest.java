package p12;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.user.BMMyMatchActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My matches lists the matches my teams play in. */
@RunWith(RobolectricTestRunner.class)
public class MyMatchTest {

    @Before
    public void setUp() {
        UserTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void listsTheMatchesOfMyTeams() throws Exception {
        UserTestSupport.login("s1", "u1");
        BMMyMatchActivity activity = Robolectric.buildActivity(BMMyMatchActivity.class).setup().get();
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("城市足球联赛"));

        List<String> texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("城市足球联赛"));
        assertTrue(texts.toString(), texts.contains("待开赛"));
        assertFalse(texts.toString(), texts.contains("春季篮球杯"));
    }
}
