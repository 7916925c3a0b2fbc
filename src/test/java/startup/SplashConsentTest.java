/*
 * Checks the consent step of SplashActivity on first and later launches. The test runs under
 * Robolectric with lazy application loading and a fixed 360x640 xhdpi screen. Whether the consent
 * dialog appears depends on the "scheme"/"agree" flag read through EventStats. Tests of a later
 * launch set that flag before building the activity. The dialog is reached through
 * ShadowDialog.getLatestDialog, and the splash's next screen through
 * SplashTestSupport.waitForStart.
 */
package startup;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import app.common.EventStats;
import cn.solnoto.banma.ui.SplashActivity;
import cn.solnoto.banma.widget.BMSchemaDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** First launch: the splash asks for consent; declining closes the app, agreeing records it and moves on to main. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashConsentTest {

    @Before
    public void setUp() {
        backend.Backend.start(0);
        // With LazyApplication ON, the application is not created up front. This call creates it
        // after the backend has started and before the SplashTestSupport helpers and the activity
        // use it.
        RuntimeEnvironment.getApplication();
        SplashTestSupport.pointAtBackend();
        SplashTestSupport.asMainProcess();
    }

    @After
    public void tearDown() {
        // Unlike the schedule tests, no settling is done here before the backend stops.
        backend.Backend.stop();
    }

    @Test
    public void declineClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The type check makes sure the dialog shown last is the consent dialog and not some other
        // dialog.
        assertTrue(dialog instanceof BMSchemaDialog);
        assertTrue(dialog.isShowing());

        SplashTestSupport.withText(dialog, "拒绝").performClick();

        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // getBoolean returns its default false when the flag was never written, so this passes
        // whether declining stores false or stores nothing.
        assertFalse(EventStats.getBoolean("scheme", "agree", false));
    }

    @Test
    public void agreeRecordsConsentAndOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View agree = SplashTestSupport.withText(dialog, "同意");
        assertNotNull(agree);

        agree.performClick();

        assertTrue(EventStats.getBoolean("scheme", "agree", false));
        assertFalse(dialog.isShowing());
        // version check from the backend, then the splash without an ad counts down 3 s
        Intent next = SplashTestSupport.waitForStart(splash, 8000);
        assertNotNull(next);
        assertEquals("banmabang://main", next.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchSkipsTheDialog() throws Exception {
        // Setting the flag before the activity is built makes this run count as a launch after
        // consent was given.
        EventStats.putBoolean("scheme", "agree", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The check passes if no dialog was shown in this test or if the one shown last is already
        // closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        Intent next = SplashTestSupport.waitForStart(splash, 8000);
        assertEquals("banmabang://main", next.getDataString());
    }

    @Test
    public void linkNeedingLoginWhileLoggedOutStillClosesTheSplash() throws Exception {
        EventStats.putBoolean("scheme", "agree", true);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("deeplink", "banmabang://teamdetail?teamId=1&loginrequired=1");
        // No login happens in this test, so the link's loginrequired=1 meets a logged-out user.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        Intent next = SplashTestSupport.waitForStart(splash, 8000);
        assertEquals("banmabang://main", next.getDataString());
        // back from main must not land on a splash that opens main again
        assertTrue(splash.isFinishing());
    }
}
