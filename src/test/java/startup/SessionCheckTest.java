package startup;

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

import app.common.EventStats;
import app.util.AccountManager;
import cn.solnoto.banma.ui.SplashActivity;
import cn.solnoto.bmbase.model.BMSession;
import cn.solnoto.bmbase.model.BMUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The splash's session check (checkSSO.do): a stored login the backend does not know is cleared, a known one kept. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SessionCheckTest {

    @Before
    public void setUp() {
        backend.Backend.start(0);
        RuntimeEnvironment.getApplication();
        SplashTestSupport.pointAtBackend();
        SplashTestSupport.asMainProcess();
        // Stored consent keeps the consent dialog from blocking the splash before the session
        // check runs.
        EventStats.putBoolean("scheme", "agree", true);
    }

    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    /**
     * Stores session id passport and user userId, with a mobile number, in AccountManager; no
     * nickname is set here.
     */
    private static void storeLogin(String passport, String userId) {
        BMSession session = new BMSession();
        session.setId(passport);
        BMUser user = new BMUser();
        user.setId(userId);
        user.setMobile("13800000001");
        AccountManager.getInstance().setSessionValue(session);
        AccountManager.getInstance().setUserValue(user);
    }

    /**
     * Returns the intent the splash starts, as found by waitForStart within 8000.
     */
    private static Intent runSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return SplashTestSupport.waitForStart(splash, 8000);
    }

    @Test
    public void unknownSessionIsCleared() throws Exception {
        // The backend does not know this passport, so the session, the user and the logged-in
        // state are all cleared.
        storeLogin("expired-passport", "u1");

        Intent next = runSplash();

        assertEquals("banmabang://main", next.getDataString());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertNull(AccountManager.getInstance().getSessionValue());
        assertNull(AccountManager.getInstance().getUserValue());
    }

    @Test
    public void knownSessionIsKeptAndProfileReloaded() throws Exception {
        storeLogin("s1", "u1");

        Intent next = runSplash();

        assertEquals("banmabang://main", next.getDataString());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals("s1", AccountManager.getInstance().getSessionValue().getId());
        // the profile comes back from the backend with the stored user's name
        assertNotNull(AccountManager.getInstance().getUserValue());
        // storeLogin set no nickname, so 张伟 can only have come from the backend's profile reload.
        assertEquals("张伟", AccountManager.getInstance().getUserValue().getNickName());
    }

    @Test
    public void noStoredLoginGoesStraightOn() throws Exception {
        // Clearing both values leaves the splash nothing to check; it goes on to main logged out.
        AccountManager.getInstance().setSessionValue(null);
        AccountManager.getInstance().setUserValue(null);

        Intent next = runSplash();

        assertEquals("banmabang://main", next.getDataString());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }
}
