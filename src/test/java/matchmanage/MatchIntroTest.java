/*
 * Tests the match introduction editor against a local backend, using its own login and wait
 * helpers. The organiser sees the stored description, edits it and submits. Another user's submit
 * leaves the store unchanged. For an unknown match, the screen reports the missing match and still
 * closes on back.
 */
package matchmanage;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.net.ServerConfig;
import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.banma.activity.match.BMMatchIntroActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a match introduction: the organiser's text is loaded and saved; anyone else is refused. */
@RunWith(RobolectricTestRunner.class)
public class MatchIntroTest {

    @Before
    public void setUp() {
        Backend.start(0);
        // The app's server settings are pointed at the backend only after it has been started.
        ServerConfig.getInstance().pointAtServer();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Logs in locally by giving the account manager a user that holds just the id, plus the
     * session id; nothing is sent to the backend.
     */
    private static void login(String session, String userId) {
        BMUser user = new BMUser();
        user.setId(userId);
        AccountManager.getInstance().setUserValue(user);
        AccountManager.getInstance().setSessionId(session);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round runs the main-looper tasks due within 50 ms of fake time, then sleeps 30 ms
        // of real time for the backend. After at most 100 rounds, about 3 s of real time, it
        // returns even if the condition never held, and the caller's assertion then fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        // A final idle runs any task posted by the response that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<BMMatchIntroActivity> open(String matchId) {
        Intent intent = new Intent().putExtra("matchId", matchId);
        return Robolectric.buildActivity(BMMatchIntroActivity.class, intent).setup();
    }

    @Test
    public void organiserLoadsAndSavesTheIntroduction() throws Exception {
        login("s1", "u1");
        BMMatchIntroActivity activity = open("m1").get();
        EditText description = activity.findViewById(R.id.description);
        waitFor(() -> description.getText().length() > 0);
        // The field must show exactly the description stored for m1.
        assertEquals(Backend.store().matches.get("m1").get("description"), description.getText().toString());

        description.setText("十六支球队，双循环赛制");
        activity.findViewById(R.id.submit).performClick();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("十六支球队，双循环赛制", Backend.store().matches.get("m1").get("description"));
    }

    @Test
    public void someoneElseCannotChangeIt() throws Exception {
        Backend.store().sessions.put("s2", "u2");
        login("s2", "u2");
        BMMatchIntroActivity activity = open("m1").get();
        EditText description = activity.findViewById(R.id.description);
        waitFor(() -> description.getText().length() > 0);
        // The value is captured after loading, so the check below compares against what was stored
        // before the refused submit.
        Object before = Backend.store().matches.get("m1").get("description");

        description.setText("改掉简介");
        activity.findViewById(R.id.submit).performClick();
        // Waiting on false always runs all 100 rounds, which gives the refused reply time to
        // arrive before the test asserts that nothing changed.
        waitFor(() -> false);

        assertFalse(activity.isFinishing());
        assertEquals(before, Backend.store().matches.get("m1").get("description"));
    }

    @Test
    public void backClosesTheScreenWhenTheIntroductionDidNotLoad() throws Exception {
        login("s1", "u1");
        // a match that no longer exists
        BMMatchIntroActivity activity = open("m404").get();
        // m404 is not in the store, so loading fails with the missing-match toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("赛事不存在", ShadowToast.getTextOfLatestToast());

        // Back must finish the screen even though nothing was loaded.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
