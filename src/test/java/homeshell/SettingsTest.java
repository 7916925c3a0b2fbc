/*
 * Robolectric tests of three settings screens, each run with the backend started and s1/u1 logged
 * in. BMSettingsActivity covers clearing the cache and checking for an update. PushSettingActivity
 * covers the ad and push switches backed by PushPreferences. BMAccountListActivity covers deleting
 * the account. Results are read back from Backend.store(), AccountManager, PushPreferences, toasts
 * or the cache directory.
 */
package homeshell;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.AccountManager;
import app.util.PushPreferences;
import backend.Backend;
import cn.solnoto.banma.activity.home.BMAccountListActivity;
import cn.solnoto.banma.activity.home.BMSettingsActivity;
import cn.solnoto.banma.activity.home.PushSettingActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings: clearing the cache, checking for an update, the push and ad switches, and deleting the account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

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
    public void clearCacheEmptiesTheResponseCache() throws Exception {
        // Places a file under cacheDir/volley so clearing has something to remove. Asserting
        // createNewFile is true proves the file did not already exist, so its later absence comes
        // from the clear.
        File cached = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "volley"), "answer");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());

        BMSettingsActivity activity = Robolectric.buildActivity(BMSettingsActivity.class).setup().get();
        HomeTestSupport.await(300);
        activity.findViewById(R.id.clear_cache).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeTestSupport.await(300);

        // Clearing must both show the done toast and delete the planted file.
        assertTrue(ShadowToast.showedToast("缓存清除完毕"));
        assertFalse(cached.exists());
    }

    /**
     * Collects every text under the check_update view so the label can be compared as a whole
     * string.
     */
    private static List<String> checkUpdateLabel(BMSettingsActivity activity) {
        List<String> texts = new ArrayList<>();
        HomeTestSupport.texts(activity.findViewById(R.id.check_update), texts);
        return texts;
    }

    @Test
    public void checkForUpdateEndsWithTheLatestVersion() {
        BMSettingsActivity activity = Robolectric.buildActivity(BMSettingsActivity.class).setup().get();
        // The tap shows a progress dialog at once; the loop then waits up to 100 rounds of 50 ms
        // for it to close.
        activity.findViewById(R.id.check_update).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            HomeTestSupport.await(50);
        }

        assertFalse(progress.isShowing());
        assertTrue(ShadowToast.showedToast("已是最新版本"));
    }

    @Test
    public void aNewerReleaseIsNamedInTheLabel() {
        // Sets the server release's versionCode to 2 before the screen is built, so the check it
        // runs on opening finds the release the label must name.
        Backend.store().release.put("versionCode", 2);
        BMSettingsActivity activity = Robolectric.buildActivity(BMSettingsActivity.class).setup().get();
        // List.contains matches whole strings, so the label must equal the text exactly, including
        // its two spaces.
        for (int i = 0; i < 100 && !checkUpdateLabel(activity).contains("有新版本  V1.0"); i++) {
            HomeTestSupport.await(50);
        }
        assertTrue(checkUpdateLabel(activity).toString(), checkUpdateLabel(activity).contains("有新版本  V1.0"));
    }

    @Test
    public void adSwitchIsKeptForTheSignedInUser() {
        PushSettingActivity activity = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        SwitchButton ad = activity.findViewById(R.id.my_ad_switch);
        // The switch is compared with whatever value is stored, so the test holds from either
        // starting state.
        boolean before = PushPreferences.getInstance().isMyAdEnabled();
        assertEquals(before, ad.isChecked());

        // Toggling writes through to PushPreferences at once, and a freshly built screen shows the
        // new value.
        ad.setChecked(!before);
        assertEquals(!before, PushPreferences.getInstance().isMyAdEnabled());
        PushSettingActivity again = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        assertEquals(!before, ((SwitchButton) again.findViewById(R.id.my_ad_switch)).isChecked());
    }

    @Test
    public void pushSwitchesNeedALogin() {
        // Clearing the session and the user logs out before the screen is built.
        AccountManager.getInstance().setSessionValue(null);
        AccountManager.getInstance().setUserValue(null);
        // Read before the tap so the refused toggle can be shown to leave the stored value alone.
        boolean stored = PushPreferences.getInstance().isTeamPushEnabled();
        PushSettingActivity activity = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        SwitchButton team = activity.findViewById(R.id.team_push_switch);
        assertFalse(team.isChecked());

        // Turning the switch on while logged out is refused: a toast appears, the switch returns
        // to off, and the preference is unchanged.
        team.setChecked(true);
        assertTrue(ShadowToast.showedToast("未登录无法接收推送"));
        assertFalse(team.isChecked());
        assertEquals(stored, PushPreferences.getInstance().isTeamPushEnabled());
    }

    /**
     * Opens the account list, taps delete, presses the given button of the latest AlertDialog and
     * waits 1000 ms. The button is a parameter because this dialog confirms with its negative
     * button and cancels with its positive one.
     */
    private static BMAccountListActivity confirmDelete(int button) {
        BMAccountListActivity activity = Robolectric.buildActivity(BMAccountListActivity.class).setup().get();
        activity.findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        HomeTestSupport.await(1000);
        return activity;
    }

    @Test
    public void accountListShowsBindingsAndDeletesTheAccount() {
        // the delete dialog's confirm is its negative button
        BMAccountListActivity activity = confirmDelete(DialogInterface.BUTTON_NEGATIVE);
        // Deletion removes both the user and the session from the store, and the screen still
        // shows the phone-binding hint.
        assertTrue(ShadowToast.showedToast("账号已被清除"));
        assertFalse(Backend.store().users.containsKey("u1"));
        assertFalse(Backend.store().sessions.containsKey("s1"));
        List<String> texts = new ArrayList<>();
        HomeTestSupport.texts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("绑定手机体验免费短信通知"));
    }

    @Test
    public void cancelledDeleteKeepsTheAccount() {
        // The positive button cancels, so the user stays on the server and the login stays here.
        confirmDelete(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Backend.store().users.containsKey("u1"));
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }
}
