/*
 * Robolectric tests of the login hook of BMBaseActivity, using Screen, a bare subclass that counts
 * afterLogin calls. setUp starts the backend, makes the application exist, and lists this process
 * in the shadow ActivityManager. It then runs initThirdSDK and only after that builds Screen. Each
 * test reads the recorded login request from the activity's shadow and hands a result back with
 * receiveResult.
 */
package foundation;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import app.util.AccountManager;
import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.bmbase.model.BMSession;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared login hook of the base screens: gotoLogin opens the login screen for request 117; its result re-runs afterLogin. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginHookTest {

    public static class Screen extends BMBaseActivity {
        /**
         * Counts calls to afterLogin. It stays 0 while no account is set.
         */
        int logins;

        @Override
        public void afterLogin() {
            logins++;
        }
    }

    private Screen screen;

    @Before
    public void setUp() {
        backend.Backend.start(0);
        // With LazyApplication ON, the application is created on first access. This call forces it
        // before any system service is queried.
        RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // A single running-process entry with the application id and this process's pid, so a
        // lookup of the current process finds it.
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                cn.solnoto.banma.BuildConfig.APPLICATION_ID, android.os.Process.myPid(), null)));
        // after consent the app tracks the activity in front, from which the router starts screens
        BMApplication.getInstance().initThirdSDK();
        // Built after initThirdSDK, so the application's tracking sees this screen come to the
        // front.
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    @Test
    public void gotoLoginOpensTheLoginScreenWhenOneTapIsUnavailable() {
        screen.gotoLogin();

        // getNextStartedActivityForResult gives the intent together with its request code, which
        // must be 117 for the result to reach the hook.
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("banmabang://userlogin", next.intent.getDataString());
        assertEquals(117, next.requestCode);
        assertTrue(next.intent.getBooleanExtra("forceLogin", false));
    }

    @Test
    public void loginResultRunsAfterLoginOnlyWhenLoggedIn() {
        // With session and user both cleared, an OK result must not count as a login.
        AccountManager.getInstance().setSessionValue(null);
        AccountManager.getInstance().setUserValue(null);
        screen.gotoLogin();
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        // receiveResult routes the result to onActivityResult with the request code recorded for
        // this intent.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(0, screen.logins);

        BMSession session = new BMSession();
        session.setId("s1");
        BMUser user = new BMUser();
        user.setId("u1");
        // Once both a session and a user are set, the same result calls afterLogin exactly once,
        // and the screen stays open.
        AccountManager.getInstance().setSessionValue(session);
        AccountManager.getInstance().setUserValue(user);
        screen.gotoLogin();
        login = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(1, screen.logins);
        assertFalse(screen.isFinishing());
    }
}
