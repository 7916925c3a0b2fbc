/*
 * Drives the mobile-binding screen as u9, who is added in setUp without a mobile, given session s9
 * and signed in. bind walks both steps. It enters a mobile, requests a code, passes the human
 * check and waits for the backend to record that code. It submits the code, waits for the first
 * layout to hide, then enters a password twice and submits. The tests check the stored mobile and
 * password, the account after a number change, and the refusal of a number another user already
 * has.
 */
package usersocial;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import cn.solnoto.banma.activity.user.BMMobileBunderActivity;
import cn.solnoto.banma.home.R;

import static backend.Store.mapOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A user who signed up without a mobile binds one (SMS code, then a password) and can then log in with it;
 * a user with a mobile changes it (the old number re-entered first, its login dropped).
 */
@RunWith(RobolectricTestRunner.class)
public class MobileBindTest {

    /**
     * Reassigned in changesTheMobileAndDropsTheOldLogin, so bind always acts on the most recently
     * built screen.
     */
    private BMMobileBunderActivity activity;

    @Before
    public void setUp() {
        UserTestSupport.startBackend();
        // The record has no mobile key, so get("mobile") reads null until a bind stores one.
        Backend.store().users.put("u9", mapOf("id", "u9", "userId", "u9", "nickName", "微信用户", "gender", "男", "status", 1));
        // Registered in the backend's session table so that requests with passport s9 resolve to
        // u9.
        Backend.store().sessions.put("s9", "u9");
        UserTestSupport.login("s9", "u9");
        activity = UserTestSupport.tracked(Robolectric.buildActivity(BMMobileBunderActivity.class).setup().get());
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Gets a code for the mobile, checks it, and submits the password twice. */
    private void bind(String mobile) throws Exception {
        ((EditText) activity.findViewById(R.id.mobile)).setText(mobile);
        // Tapping this layout starts the code request; the human check is passed just after.
        activity.findViewById(R.id.action_layout).performClick();
        UserTestSupport.passHumanCheck(activity);
        UserTestSupport.waitFor(() -> UserRoutes.smsCode(mobile) != null);
        ((EditText) activity.findViewById(R.id.verify_code)).setText(UserRoutes.smsCode(mobile));
        activity.findViewById(R.id.submit_btn).performClick();
        // layout_1 going GONE marks the move from the code step to the password step. The assert
        // after it makes a timeout fail at this point.
        UserTestSupport.waitFor(() -> activity.findViewById(R.id.layout_1).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_1).getVisibility());
        ((EditText) activity.findViewById(R.id.password)).setText("secret9");
        ((EditText) activity.findViewById(R.id.password1)).setText("secret9");
        // Cleared so that an earlier toast cannot end the wait below at once.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_submit).performClick();
        // Ends on either outcome: finishing on success, or a toast on refusal as in
        // mobileOfAnotherAccountIsRefused.
        UserTestSupport.waitFor(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void bindsMobileAndPassword() throws Exception {
        bind("13900000009");

        assertTrue(activity.isFinishing());
        assertEquals("绑定成功, 可以使用手机号登录了", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000009", Backend.store().users.get("u9").get("mobile"));
        assertEquals("secret9", UserRoutes.password("u9"));
    }

    @Test
    public void changesTheMobileAndDropsTheOldLogin() throws Exception {
        // Switches the signed-in account to u1, which already has mobile 13800000001, before a
        // fresh screen is built for the change.
        Backend.store().sessions.put("s1", "u1");
        UserTestSupport.login("s1", "u1");
        activity = UserTestSupport.tracked(Robolectric.buildActivity(BMMobileBunderActivity.class,
                new Intent().putExtra("mobileLoginName", "13800000001")).setup().get());
        ((EditText) activity.findViewById(R.id.pre_mobile)).setText("13800000001");
        bind("13900000055");

        assertTrue(activity.isFinishing());
        assertEquals("绑定成功, 可以使用手机号登录了", ShadowToast.getTextOfLatestToast());
        // the session, rechecked, carries the new mobile as the one login left
        assertEquals("13900000055", AccountManager.getInstance().getUserValue().getMobile());
        // Exactly one login remains after the change, and the next line checks that it is the new
        // number.
        assertEquals(1, AccountManager.getInstance().getUserValue().getLogins().size());
        assertEquals("13900000055", AccountManager.getInstance().getUserValue().getLogins().get(0).getLoginName());
    }

    @Test
    public void mobileOfAnotherAccountIsRefused() throws Exception {
        // 13800000002 already belongs to u2, the user it logs in as in LoginTest.
        bind("13800000002");

        assertFalse(activity.isFinishing());
        assertEquals("该手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());
        // After the refusal u9 still has no mobile.
        assertNull(Backend.store().users.get("u9").get("mobile"));
    }
}
