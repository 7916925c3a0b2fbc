/*
 * Robolectric tests of the settings screen's logout. confirmLogout opens the activity, taps
 * logout, presses the positive button of the latest AlertDialog and waits 1500 ms. Each test then
 * checks the local login in AccountManager, the backend's session map and whether the activity is
 * finishing. The session id each test logs in with decides whether the server accepts the logout.
 */
package homeshell;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.banma.activity.home.BMSettingsActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings: logging out ends the session on the server and clears the login here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsLogoutTest {

    @Before
    public void setUp() {
        // No login here: each test logs in with its own session id before the screen is built.
        HomeTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private BMSettingsActivity confirmLogout() {
        BMSettingsActivity activity = Robolectric.buildActivity(BMSettingsActivity.class).setup().get();
        activity.findViewById(R.id.logout).performClick();
        // The confirm dialog is taken as the latest dialog Robolectric saw; the cast fails if the
        // logout tap showed anything but an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeTestSupport.await(1500);
        return activity;
    }

    @Test
    public void logoutClearsTheLogin() {
        HomeTestSupport.login("s1", "u1");
        BMSettingsActivity activity = confirmLogout();
        // Success must clear the local login, remove s1 from the server's sessions and close the
        // screen.
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertFalse(Backend.store().sessions.containsKey("s1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedLogoutKeepsTheLogin() {
        // a session the server does not know: logout.do answers 401
        HomeTestSupport.login("expired", "u1");
        BMSettingsActivity activity = confirmLogout();
        // On a refused logout the login stays, the toast carries exactly the failure text and the
        // screen stays open.
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals("退出失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
