/*
 * Drives the contact-number screen against the local backend with session s1 signed in as u1. Each
 * test types a number, taps submit and waits, then checks whether the activity finished, what the
 * backend stored for u1, and which activity or toast followed. setUp builds the screen with teamId
 * and nextUrl extras so the success path can check that both are carried onward. tearDown stops
 * the backend after every test.
 */
package usersocial;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import backend.Backend;
import cn.solnoto.banma.activity.user.BMUserContactNumberActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting the contact number other members see, before going on to the screen that asked for it. */
@RunWith(RobolectricTestRunner.class)
public class ContactNumberTest {

    /**
     * Rebuilt in setUp for every test, so a finished activity never carries over into the next
     * one.
     */
    private BMUserContactNumberActivity activity;

    @Before
    public void setUp() {
        UserTestSupport.startBackend();
        UserTestSupport.login("s1", "u1");
        // On success the nextUrl becomes the data string of the started activity and teamId
        // travels with it, which savesTheNumberAndGoesOn asserts.
        Intent intent = new Intent().putExtra("teamId", "1").putExtra("nextUrl", "banmabang://teamdetail");
        activity = Robolectric.buildActivity(BMUserContactNumberActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void savesTheNumberAndGoesOn() throws Exception {
        ((EditText) activity.findViewById(R.id.content)).setText("13911112222");
        activity.findViewById(R.id.submit_btn).performClick();
        // Saving is asynchronous, so the wait ends once the reply has been handled and the screen
        // is finishing.
        UserTestSupport.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("13911112222", Backend.store().users.get("u1").get("contactNumber"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://teamdetail", next.getDataString());
        assertEquals("1", next.getStringExtra("teamId"));
    }

    @Test
    public void shortNumberIsRefused() throws Exception {
        ((EditText) activity.findViewById(R.id.content)).setText("1391111");
        activity.findViewById(R.id.submit_btn).performClick();
        // There is no event to wait for, so a condition that never holds just lets pending work
        // and any reply run before the checks that nothing changed.
        UserTestSupport.waitFor(() -> false);

        assertFalse(activity.isFinishing());
        assertEquals("请输入一个正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Backend.store().users.get("u1").get("contactNumber"));
    }
}
