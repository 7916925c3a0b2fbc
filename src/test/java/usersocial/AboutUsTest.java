package usersocial;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.ui.aboutus.AboutUsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About us: the version rows, and "关注我们" opening the page of the official accounts. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Before
    public void setUp() {
        ComposeScreens.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void showsTheRowsAndFollowUsOpensTheFocusPage() {
        AboutUsActivity activity = ComposeScreens.start(AboutUsActivity.class, new Intent());
        // The activity is made the top activity so a route started by the click is started from
        // it, and its next started intent can be read below.
        app.common.AppUtils.setTopActivity(activity);

        List<String> texts = ComposeScreens.texts(activity);
        assertTrue(texts.toString(), texts.contains("版本更新"));
        assertTrue(texts.toString(), texts.contains("已是最新版本"));
        assertTrue(texts.toString(), texts.contains("用户协议"));

        ComposeScreens.click(activity, "关注我们");
        Intent web = shadowOf(activity).getNextStartedActivity();
        // Only the route's data string and the ending of the url extra are checked, so the rest of
        // the page address may vary without failing the test.
        assertEquals("banmabang://web", web.getDataString());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("#/focus"));
    }
}
