/*
 * Drives the home screen's city button end to end. The click must start the area selector through
 * its newarea URI, and a faked RESULT_OK carrying a name and an id must update both the button
 * label and the area manager. setUp starts the backend before preparing the app, and tearDown
 * stops it, so each test gets a fresh server.
 */
package homeshell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import backend.Backend;
import cn.solnoto.banma.activity.home.BMHomeMainActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the city of the home page: the area selector's answer becomes the app's city. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChooseCityTest {

    @Before
    public void setUp() {
        HomeTestSupport.startBackend();
        HomeTestSupport.agreedStart();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void chosenCityBecomesTheHomeCity() {
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        // The one-second wait lets the first backend replies reach the home screen before the city
        // button is clicked.
        HomeTestSupport.await(1000);
        activity.findViewById(R.id.cityBtn).performClick();
        ShadowActivity.IntentForResult selector = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Uri.parse("banmabang://newarea"), selector.intent.getData());

        Intent chosen = new Intent();
        chosen.putExtra("name", "上海");
        chosen.putExtra("id", "310100");
        // receiveResult hands the answer to the activity as the selector's reply. It matches the
        // request by the recorded intent, so it must be given the same selector intent that was
        // started.
        shadowOf(activity).receiveResult(selector.intent, Activity.RESULT_OK, chosen);
        HomeTestSupport.await(500);

        assertEquals("上海", ((TextView) activity.findViewById(R.id.cityBtn)).getText().toString());
        // The chosen id lands in both the market area and the located area, so one pick sets both.
        assertEquals("310100", BMAreaDataManager.getInstance().getMarketArea().getId());
        assertEquals("310100", BMAreaDataManager.getInstance().getDingweiArea().getId());
    }
}
