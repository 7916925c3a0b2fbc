package usersocial;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.AccountManager;
import backend.Backend;
import backend.UserRoutes;
import cn.solnoto.banma.activity.user.BMNewUserLoginV3Activity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older login screen (banmabang://userlogin2): password login on its second page. */
@RunWith(RobolectricTestRunner.class)
public class OldLoginScreenTest {

    private BMNewUserLoginV3Activity activity;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        // Clearing the session and user first makes the screen start signed out, so the session
        // checked at the end can only come from this login.
        AccountManager.getInstance().setSessionValue(null);
        AccountManager.getInstance().setUserValue(null);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://userlogin2"))
                .putExtra("forceLogin", true).putExtra("isRegister", false).putExtra("link", false);
        activity = Robolectric.buildActivity(BMNewUserLoginV3Activity.class, intent).setup().get();
        // The pages are fragments added after setup, so the test waits for both before anything
        // touches index 1.
        UserTestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private void submitPassword(String mobile, String password) throws InterruptedException {
        Fragment page = activity.getSupportFragmentManager().getFragments().get(1);
        // Guards that index 1 really is the password page, whose mode argument is 2.
        assertEquals(2, page.getArguments().getInt("mode"));
        ((EditText) page.getView().findViewById(R.id.mobile)).setText(mobile);
        ((EditText) page.getView().findViewById(R.id.password)).setText(password);
        page.getView().findViewById(R.id.submit_btn).performClick();
        UserTestSupport.waitFor(activity::isFinishing);
    }

    @Test
    public void passwordLoginSignsInAndReturns() throws Exception {
        assertEquals("登录", activity.getTitle().toString());

        submitPassword("13800000002", "654321");
        // A refused login leaves the activity open, and the backend's refusal appears as a toast.
        assertFalse(activity.isFinishing());
        UserTestSupport.waitFor(() -> ShadowToast.showedToast("手机号或密码错误"));
        assertTrue(ShadowToast.showedToast("手机号或密码错误"));

        submitPassword("13800000002", "123456");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The session saved on the client must map to u2 in the backend store, which shows the
        // login used the account that owns this mobile.
        assertEquals("u2", Backend.store().sessions.get(AccountManager.getInstance().getSessionValue().getId()));
    }

    /** Bind mode, as the login screen opens it for an account without a mobile: SMS code, then 绑定. */
    @Test
    public void bindModeBindsTheMobileToTheAccount() throws Exception {
        UserTestSupport.login("s1", "u1");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://userlogin2"))
                .putExtra("forceLogin", false).putExtra("isRegister", true).putExtra("link", true);
        activity = UserTestSupport.tracked(Robolectric.buildActivity(BMNewUserLoginV3Activity.class, intent).setup().get());
        // Bind mode shows a single page, so waiting for any fragment is enough, and index 0 is
        // used.
        UserTestSupport.waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals("绑定手机号", activity.getTitle().toString());
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();

        // This mobile already belongs to another account, so the bind is refused and the screen
        // stays open.
        bind(page, "13800000002");
        UserTestSupport.waitFor(() -> ShadowToast.showedToast("该手机号已绑定其他账号"));
        assertTrue(ShadowToast.showedToast("该手机号已绑定其他账号"));
        assertFalse(activity.isFinishing());

        bind(page, "13900000009");
        UserTestSupport.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A fresh mobile binds, and u1's backend record now holds it.
        assertEquals("13900000009", Backend.store().users.get("u1").get("mobile"));
    }

    /**
     * Requests the code, passes the human check that the request brings up, then waits until the
     * backend has issued a code for this mobile. The code is only known after the request arrives,
     * so it cannot be typed earlier.
     */
    private void bind(View page, String mobile) throws InterruptedException {
        ((EditText) page.findViewById(R.id.mobile)).setText(mobile);
        page.findViewById(R.id.count_down_btn).performClick();
        UserTestSupport.passHumanCheck(activity);
        UserTestSupport.waitFor(() -> UserRoutes.smsCode(mobile) != null);
        ((EditText) page.findViewById(R.id.verify_code)).setText(UserRoutes.smsCode(mobile));
        page.findViewById(R.id.submit_btn).performClick();
    }
}
