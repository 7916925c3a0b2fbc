/*
 * Robolectric tests of what the home main activity does once it opens. Each test sets the store's
 * release versionCode relative to AppUtils.getVersionCode() before building the activity. After a
 * 1500 ms wait, it looks for a DialogFragment tagged upgrade_dialog or for any dialog. Ignoring an
 * upgrade stores that version in UpgradeDialogFragment's shared preferences, which a later
 * activity reads.
 */
package homeshell;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.common.AppUtils;
import backend.Backend;
import cn.solnoto.banma.activity.home.BMHomeMainActivity;
import cn.solnoto.banma.activity.home.fragment.UpgradeDialogFragment;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** On the main screen: the upgrade dialog for a newer release (and ignoring it), and no pop-up ad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpgradeAndAdTest {

    @Before
    public void setUp() {
        HomeTestSupport.startBackend();
        HomeTestSupport.agreedStart();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static DialogFragment upgrade(BMHomeMainActivity activity) {
        // Null when no fragment with that tag was added, which the tests take to mean no upgrade
        // was offered.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("upgrade_dialog");
    }

    @Test
    public void newerReleaseOffersUpgradeUntilIgnored() {
        // One above the app's own version code, so the server's release is newer than the running
        // app.
        int newer = AppUtils.getVersionCode() + 1;
        Backend.store().release.put("versionCode", newer);
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        HomeTestSupport.await(1500);

        Dialog dialog = upgrade(activity).getDialog();
        List<String> texts = new ArrayList<>();
        HomeTestSupport.texts(dialog.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("发现新版本"));
        assertTrue(texts.toString(), texts.contains("问题修复与体验优化"));

        // Ignoring must store exactly the offered code; the default of -1 means nothing was stored
        // and fails the check.
        dialog.findViewById(R.id.btn_ignore).performClick();
        HomeTestSupport.await(200);
        assertEquals(newer, RuntimeEnvironment.getApplication().getSharedPreferences(UpgradeDialogFragment.PREFS_NAME,
                Context.MODE_PRIVATE).getInt(UpgradeDialogFragment.KEY_IGNORED_VERSION, -1));

        // The server still offers the same release, but it matches the ignored version, so the new
        // activity adds no upgrade fragment.
        BMHomeMainActivity again = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        HomeTestSupport.await(1500);
        assertNull(upgrade(again));
    }

    @Test
    public void currentReleaseShowsNoUpgrade() {
        // An equal version code is not newer, so no upgrade fragment is added.
        Backend.store().release.put("versionCode", AppUtils.getVersionCode());
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        HomeTestSupport.await(1500);
        assertNull(upgrade(activity));
    }

    @Test
    public void homeShowsNoPopUpAd() {
        // The release is set equal here so an upgrade dialog cannot become the latest dialog and
        // mask the ad check.
        Backend.store().release.put("versionCode", AppUtils.getVersionCode());
        // Turns the home pop-up flag on, so the absence of a dialog rests on the ad service's
        // answer.
        app.common.EventStats.putBoolean("appAds", "show_home_pop", true);
        Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        HomeTestSupport.await(1500);
        // the ad service answers "no ad": the home feed carries no pop-up and no dialog opens
        assertNull(ShadowDialog.getLatestDialog());
    }
}
