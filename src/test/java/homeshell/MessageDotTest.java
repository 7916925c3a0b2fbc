/*
 * Checks the unread badge on the home screen for seed user u1. Once the home has loaded, msg_dot
 * must show the count from the backend, and after MessageCountManager marks everything read the
 * dot must hide. Each test runs against a freshly started backend and logs in as s1/u1 first.
 */
package homeshell;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.MessageCountManager;
import backend.Backend;
import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.banma.activity.home.BMHomeMainActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;

/** The unread-message dot of the home page: the user's unread count, gone once all are read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageDotTest {

    @Before
    public void setUp() {
        HomeTestSupport.startBackend();
        HomeTestSupport.agreedStart();
        HomeTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void showsTheUnreadCountUntilAllAreRead() {
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        HomeTestSupport.await(2000);
        TextView dot = activity.findViewById(R.id.msg_dot);
        // the seed user u1 has two unread messages
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("2", dot.getText().toString());

        // markAllRead is called on the manager directly rather than through the UI. The 1.5 s wait
        // lets the new count reach the dot.
        MessageCountManager.getInstance(BMApplication.getInstance()).markAllRead();
        HomeTestSupport.await(1500);
        // With no unread messages the dot is GONE, rather than showing "0" or only turning
        // invisible.
        assertEquals(View.GONE, dot.getVisibility());
    }
}
