/*
 * Opens the purchase-success screen with a livecount of 3 and checks that the count appears inside
 * the message and that the success title is shown. It then taps the download button and checks
 * that the started intent opens the store's details page for the companion package. The backend is
 * started and user u1 signed in before the test, and the backend is stopped after it.
 */
package matchmanage;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.match.BMMatchPaySuccessActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Match purchase success: how many video services were bought, and the way to the companion app. */
@RunWith(RobolectricTestRunner.class)
public class MatchPaySuccessTest {

    @Before
    public void setUp() {
        // The backend is started before signing in, so the session belongs to a running backend.
        MatchTestSupport.startBackend();
        MatchTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void showsTheBoughtCountAndOpensTheStoreWithoutTheCompanionApp() throws Exception {
        BMMatchPaySuccessActivity activity = Robolectric.buildActivity(BMMatchPaySuccessActivity.class,
                new Intent().putExtra("livecount", 3)).setup().get();
        // The condition is already true, so no polling round runs. Only the final runLooper(0)
        // executes, which runs pending main-looper tasks once.
        MatchTestSupport.waitFor(() -> true);

        List<String> texts = MatchTestSupport.texts(activity);
        // The message must contain the number 3 taken from the livecount extra, so a wrong or
        // missing extra shows up here.
        assertTrue(texts.toString(), texts.contains("您购买的3场视频服务已同步到\"斑马赛视通\""));
        assertTrue(texts.toString(), texts.contains("购买成功"));

        activity.findViewById(R.id.download_btn).performClick();
        // The store intent is what the test expects when the companion package is not installed in
        // the test environment.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=cn.solnoto.match", store.getDataString());
    }
}
