/*
 * Checks the my-matches screen for u1 on two tabs. The first test expects the league that u1's
 * team plays in, marked as in progress, and not the cup. The second follows the cup through the
 * bookmark route, then opens the screen with extra current set to 1 so it starts on the followed
 * tab.
 */
package usersocial;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.user.BMMyMatchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My matches lists the matches my teams play in, and the matches I follow. */
@RunWith(RobolectricTestRunner.class)
public class MyMatchTest {

    @Before
    public void setUp() {
        // Each test signs in itself after the backend starts.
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
        // the league began 10 days ago: in play, as 发现 > 赛事 lists it
        assertTrue(texts.toString(), texts.contains("进行中"));
        // The cup is not a match of u1's teams, so it must be absent from this tab.
        assertFalse(texts.toString(), texts.contains("春季篮球杯"));
    }

    @Test
    public void followedTabListsTheMatchesIFollow() throws Exception {
        UserTestSupport.login("s1", "u1");
        // following a match (as its detail screen's bookmark does)
        java.net.HttpURLConnection follow = (java.net.HttpURLConnection) new java.net.URL(Backend.url()
                + "ToggleContentBookmark.json?contentId=m2&contentType=bm_match&app=0&passport=s1").openConnection();
        assertEquals(200, follow.getResponseCode());
        follow.disconnect();

        BMMyMatchActivity activity = Robolectric.buildActivity(BMMyMatchActivity.class,
                new android.content.Intent().putExtra("current", 1)).setup().get();
        // The cup appears only because of the follow made above.
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("春季篮球杯"));

        assertTrue(UserTestSupport.texts(activity).toString(), UserTestSupport.texts(activity).contains("春季篮球杯"));
    }
}
