/*
 * Drives the forgot-password screen. setUp starts the backend, types a fixture mobile, taps the
 * get-code action, passes the human check and waits until the backend has issued an SMS code, so
 * every test begins with a code ready. step submits a code and waits for the submit button to turn
 * into the finish button or for a toast. If a password is given, it then enters the password twice
 * and submits again. The backend's stored password for u2 shows whether the change went through.
 */
package usersocial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.UserRoutes;
import cn.solnoto.banma.activity.user.BMUserForgetPasswordActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting a new password with an SMS code sent to the account's mobile. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    private BMUserForgetPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        activity = UserTestSupport.tracked(Robolectric.buildActivity(BMUserForgetPasswordActivity.class).setup().get());
        ((EditText) activity.findViewById(R.id.mobile)).setText("13800000002");
        activity.findViewById(R.id.action_layout).performClick();
        UserTestSupport.passHumanCheck(activity);
        UserTestSupport.waitFor(() -> UserRoutes.smsCode("13800000002") != null);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private void step(String code, String password, String again) throws Exception {
        // Toasts are cleared before each wait so that an older toast cannot end it early.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.verify_code)).setText(code);
        TextView submit = activity.findViewById(R.id.submit_btn);
        submit.performClick();
        // A correct code turns the submit label into the finish label, while a wrong one shows a
        // toast, so either outcome ends the wait.
        UserTestSupport.waitFor(() -> "完成".contentEquals(submit.getText()) || ShadowToast.getTextOfLatestToast() != null);
        // Cleared again so that the password step's wait and the caller's toast check see only
        // toasts from that second submit.
        ShadowToast.reset();
        if (password != null) {
            ((EditText) activity.findViewById(R.id.password)).setText(password);
            ((EditText) activity.findViewById(R.id.password1)).setText(again);
            submit.performClick();
            UserTestSupport.waitFor(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        }
    }

    @Test
    public void newPasswordIsSet() throws Exception {
        step(UserRoutes.smsCode("13800000002"), "newpass1", "newpass1");

        assertTrue(activity.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The mobile belongs to u2, so the new password is stored for u2.
        assertEquals("newpass1", UserRoutes.password("u2"));
    }

    @Test
    public void aCodeCanBeAskedAgainAfterLeavingTheHumanCheck() throws Exception {
        BMUserForgetPasswordActivity other = UserTestSupport.tracked(Robolectric.buildActivity(BMUserForgetPasswordActivity.class).setup().get());
        ((EditText) other.findViewById(R.id.mobile)).setText("13800000003");
        View getCode = other.findViewById(R.id.action_layout);
        getCode.performClick();
        // The get-code tap opens the human check as an activity. Returning RESULT_CANCELED from it
        // must leave the get-code action enabled, so a code can be requested again.
        Intent check = shadowOf(other).getNextStartedActivity();
        shadowOf(other).receiveResult(check, Activity.RESULT_CANCELED, null);

        assertTrue(getCode.isEnabled());
    }

    @Test
    public void wrongCodeOrMismatchedPasswordsAreRefused() throws Exception {
        ((EditText) activity.findViewById(R.id.verify_code)).setText("000000");
        activity.findViewById(R.id.submit_btn).performClick();
        UserTestSupport.waitFor(() -> ShadowToast.showedToast("验证码有误"));
        assertTrue(ShadowToast.showedToast("验证码有误"));
        assertFalse("完成".contentEquals(((TextView) activity.findViewById(R.id.submit_btn)).getText()));

        // The right code passes, but mismatched passwords are refused with a toast. The screen
        // stays open and u2 keeps its original password 123456.
        step(UserRoutes.smsCode("13800000002"), "newpass1", "newpass2");
        assertEquals("再次输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("123456", UserRoutes.password("u2"));
    }
}
