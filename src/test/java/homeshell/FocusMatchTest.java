/*
 * Checks the followed-matches screen against the backend. The test first follows match m1 over
 * HTTP, and the screen must then list only that league. Unfollowing it by long press and the
 * dialog's positive button must remove it from a freshly built screen. setUp logs in as s1/u1, the
 * same passport the follow request sends, so the followed set and the listed set belong to one
 * user.
 */
package homeshell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.home.FocusMatchActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My followed matches: the list from the server, and unfollowing one with a long press. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FocusMatchTest {

    @Before
    public void setUp() {
        HomeTestSupport.startBackend();
        HomeTestSupport.agreedStart();
        HomeTestSupport.login("s1", "u1");
    }

    // following the city league, as its detail screen's bookmark does
    private static void follow() throws Exception {
        // The bookmark request goes straight to the backend with passport s1, bypassing the app,
        // so the follow already exists on the server when the screen first loads.
        java.net.HttpURLConnection follow = (java.net.HttpURLConnection) new java.net.URL(Backend.url()
                + "ToggleContentBookmark.json?contentId=m1&contentType=bm_match&app=0&passport=s1").openConnection();
        // A non-200 reply fails here, before any screen is built, so a backend problem is not
        // mistaken for an empty list.
        assertEquals(200, follow.getResponseCode());
        follow.disconnect();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static List<String> texts(FocusMatchActivity activity) {
        List<String> texts = new ArrayList<>();
        HomeTestSupport.texts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    @Test
    public void listsAndUnfollows() throws Exception {
        follow();
        FocusMatchActivity activity = Robolectric.buildActivity(FocusMatchActivity.class).setup().get();
        HomeTestSupport.await(1500);
        // the user follows the city league only
        assertTrue(texts(activity).toString(), texts(activity).contains("城市足球联赛"));
        assertFalse(texts(activity).contains("春季篮球杯"));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View row = null;
        // The loop stops at the first row whose texts include the league. Only rows already laid
        // out are children of the RecyclerView, so the league has to be on screen.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            List<String> rowTexts = new ArrayList<>();
            HomeTestSupport.texts(list.getChildAt(i), rowTexts);
            if (rowTexts.contains("城市足球联赛")) {
                row = list.getChildAt(i);
            }
        }
        row.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog sends the unfollow. The following wait gives that request time to
        // finish before a new screen asks for the list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeTestSupport.await(1000);

        // A new activity loads the list from the server again, so this check covers what the
        // backend stored and not only the row removed from the old adapter.
        FocusMatchActivity again = Robolectric.buildActivity(FocusMatchActivity.class).setup().get();
        HomeTestSupport.await(1500);
        assertFalse(texts(again).toString(), texts(again).contains("城市足球联赛"));
    }
}
