/*
 * Opens the share panel from a plain host activity and picks platforms when none of their apps is
 * installed. A local-broadcast receiver on the share-callback action, registered in setUp and
 * removed in tearDown, collects each callback's status into statuses. The test checks the panel's
 * three items, then picks the first and the third. Each pick must show a not-installed toast after
 * the main looper has run its pending work, and the first must report status -1.
 */
package startup;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import broadcast.LocalBroadcastHelper;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share panel lists WeChat, Moments and QQ; no platform app is installed, so a share reports so. */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

    /**
     * An empty BMBaseActivity subclass that serves as the activity the share panel is shown from.
     */
    public static class Screen extends BMBaseActivity {
    }

    /**
     * Statuses received, in order of arrival; checked by index after each share.
     */
    private final List<Integer> statuses = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If a callback has no status extra, 9 is recorded instead.
            statuses.add(intent.getIntExtra("status", 9));
        }
    };

    @Before
    public void setUp() {
        LocalBroadcastHelper.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(receiver, new IntentFilter("cn.solnoto.banma.SHARE_CALLBACK"));
    }

    @After
    public void tearDown() {
        LocalBroadcastHelper.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
    }

    @Test
    public void sharingToAnAppNotInstalledSaysSo() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        new BMShareUtil(screen).shareContent("周末友谊赛", "快来围观", "https://www.teamapp.example/m/game?id=g1&passport=s1", R.drawable.icon_144);
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = panel.getListView();
        // The panel is the latest AlertDialog and its list must hold exactly three items; item 0
        // is 微信 and item 2 is QQ.
        assertEquals(3, items.getAdapter().getCount());
        assertEquals("微信", items.getAdapter().getItem(0).toString());
        assertEquals("QQ", items.getAdapter().getItem(2).toString());

        shadowOf(panel).clickOnItem(0);
        // Runs everything posted to the main looper, so the toast and the callback broadcast have
        // happened before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("未安装微信"));
        // The not-installed share reports status -1 through the callback broadcast.
        assertEquals(-1, (int) statuses.get(0));

        // A second panel with a url that has no passport parameter; this time the third item, QQ,
        // is picked.
        new BMShareUtil(screen).shareContent("周末友谊赛", "快来围观", "https://www.teamapp.example/m/game?id=g1", R.drawable.icon_144);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("未安装QQ"));
    }
}
