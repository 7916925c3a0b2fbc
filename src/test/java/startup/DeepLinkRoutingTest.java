package startup;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import app.common.AppUtils;
import app.util.BMBaseRouter;
import app.util.DeepLinkRouter;
import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A banmabang:// link is opened as a view intent of the app; BMBaseRouter starts its screens from the activity in front. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeepLinkRoutingTest {

    /**
     * An empty BMBaseActivity subclass, so the test can host a plain activity that carries the
     * base class's behaviour.
     */
    public static class Screen extends BMBaseActivity {
    }

    private Activity screen;

    @Before
    public void setUp() {
        backend.Backend.start(0);
        // With LazyApplication ON the application is only created when first asked for; this call
        // creates it before the support helpers and BMApplication.getInstance() touch it.
        RuntimeEnvironment.getApplication();
        SplashTestSupport.pointAtBackend();
        SplashTestSupport.asMainProcess();
        // after consent the app tracks the activity in front (BMApplication.initThirdSDK)
        BMApplication.getInstance().initThirdSDK();
        // The screen is built after initThirdSDK, so the tracking set up there records it as the
        // activity in front.
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    @Test
    public void appLinkOpensInTheApp() {
        assertTrue(DeepLinkRouter.route(screen, "banmabang://teamdetail?teamId=1"));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("banmabang", next.getData().getScheme());
        assertEquals("teamdetail", next.getData().getHost());
        assertEquals("1", next.getData().getQueryParameter("teamId"));
        // The intent is limited to the app's own package, so the link opens inside the app rather
        // than in another app.
        assertEquals(screen.getPackageName(), next.getPackage());
    }

    @Test
    public void webLinkOpensTheWebScreen() {
        assertTrue(DeepLinkRouter.route(screen, "https://www.teamapp.example/m/tos.html"));

        Intent next = shadowOf(screen).getNextStartedActivity();
        // A web address is not opened directly; the web screen is started with the address in the
        // "url" extra.
        assertEquals("banmabang://web", next.getDataString());
        assertEquals("https://www.teamapp.example/m/tos.html", next.getStringExtra("url"));
    }

    @Test
    public void emptyLinkOpensNothing() {
        assertFalse(DeepLinkRouter.route(screen, ""));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void routerStartsFromTheActivityInFront() {
        // Precondition for the router call: the screen built in setUp must be the tracked front
        // activity, since the router starts from it.
        assertSame(screen, AppUtils.getCurrentActivity());

        // Called without passing any activity; the expected intent is asserted on screen.
        BMBaseRouter.BMWebViewDetailActivity("https://www.teamapp.example/m/privacy-android.html", "《隐私协议》", null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("banmabang://web", next.getDataString());
        assertEquals("https://www.teamapp.example/m/privacy-android.html", next.getStringExtra("url"));
        assertEquals("《隐私协议》", next.getStringExtra("title"));
    }
}
