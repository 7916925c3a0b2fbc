/*
 * Drives the login screen's two pager pages (0 SMS code, 1 password) by finding views by type and
 * by text or hint rather than by id. submit fills a page and taps the confirm button. It ticks the
 * agreement checkbox through a private field read by reflection. signedInUser maps the session id
 * held by AccountManager to a user id through the backend's session table. One test passes the
 * human check and reads back the code the backend recorded. Another logs in and follows the
 * account list's link to the mobile-binding screen.
 */
package usersocial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
import cn.solnoto.banma.activity.home.BMAccountListActivity;
import cn.solnoto.banma.activity.user.BMMobileBunderActivity;
import cn.solnoto.banma.activity.user.BMNewUserLoginV4Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in on the login screen with mobile and password, or with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BMNewUserLoginV4Activity activity;

    @Before
    public void setUp() {
        UserTestSupport.startBackend();
        activity = Robolectric.buildActivity(BMNewUserLoginV4Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Depth-first search that returns the first view of the given type. With a null text any
     * instance matches; otherwise the view's text must equal it, or an EditText's hint may. For
     * example, an empty mobile field with hint "输入手机号" matches through its hint. Returns null when
     * nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // The cast to TextView assumes that type is a TextView subclass whenever text is non-null.
        // contentEquals compares characters, so styled text still matches plain text.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText())
                || view instanceof EditText && text.contentEquals(((EditText) view).getHint()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(Activity activity, Class<T> type, String text) {
        return find(activity.getWindow().getDecorView(), type, text);
    }

    /** Opens a page (0 code, 1 password), fills its two fields and taps 确认 with the agreement ticked or not. */
    private void submit(int page, String second, String mobile, String value, boolean agree) throws Exception {
        // A null text takes the first ViewPager in the window.
        ViewPager pager = find(activity, ViewPager.class, null);
        pager.setCurrentItem(page);
        // A condition that holds at once, used only so work posted by the page change runs before
        // the fields are searched.
        UserTestSupport.waitFor(() -> true);
        // Searching only inside the page's own child keeps a field with the same hint on the other
        // page from matching. This relies on the pager's child index equalling the page number.
        EditText field = find(pager.getChildAt(page), EditText.class, second);
        assertNotNull(second, field);
        EditText mobileField = find(pager.getChildAt(page), EditText.class, "输入手机号");
        mobileField.setText(mobile);
        field.setText(value);
        if (agree) {
            // performClick toggles a checkable view, so within one test the later submits pass
            // false to keep the box ticked.
            View check = (View) field("mAgreementCheck");
            check.performClick();
        }
        find(activity, TextView.class, "确认").performClick();
        // Returns whether or not the activity finishes, so each caller checks isFinishing or the
        // toast itself.
        UserTestSupport.waitFor(activity::isFinishing);
    }

    /**
     * Reads only fields declared on BMNewUserLoginV4Activity; a renamed field fails with
     * NoSuchFieldException.
     */
    private Object field(String name) throws Exception {
        java.lang.reflect.Field f = BMNewUserLoginV4Activity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(activity);
    }

    private static String signedInUser() {
        // The id is the passport the app holds after login; the backend's sessions map turns it
        // into a user id.
        return Backend.store().sessions.get(AccountManager.getInstance().getSessionValue().getId());
    }

    @Test
    public void passwordLoginSignsIn() throws Exception {
        // Mobile 13800000002 with this password belongs to u2, which signedInUser must report.
        submit(1, "输入密码", "13800000002", "123456", true);

        assertTrue(activity.isFinishing());
        assertEquals("u2", signedInUser());
        assertTrue(ShadowToast.showedToast("登录成功"));
    }

    @Test
    public void theAccountListOffersToChangeTheSignedInMobile() throws Exception {
        submit(1, "输入密码", "13800000001", "123456", true);

        BMAccountListActivity accounts = UserTestSupport.tracked(Robolectric.buildActivity(BMAccountListActivity.class).setup().get());
        assertTrue(UserTestSupport.texts(accounts).toString(), UserTestSupport.texts(accounts).contains("13800000001"));
        accounts.findViewById(cn.solnoto.banma.home.R.id.mobile_bunder).performClick();
        Intent next = shadowOf(accounts).getNextStartedActivity();
        // The button starts an implicit intent. Resolving it through the package manager proves
        // this URI reaches the mobile-binding activity.
        assertEquals("banmabang://usermobile", next.getDataString());
        // the link opens the mobile screen, which shows the old number's field for a change
        assertEquals(BMMobileBunderActivity.class.getName(), accounts.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // The current mobile goes along as an extra, so the binding screen opens in its
        // change-number mode.
        assertEquals("13800000001", next.getStringExtra("mobileLoginName"));
    }

    @Test
    public void refusedLogins() throws Exception {
        // Even with the right password, an unticked agreement is refused with the agreement toast
        // and the screen stays open.
        submit(1, "输入密码", "13800000002", "123456", false);
        assertFalse(activity.isFinishing());
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());

        // the agreement stays ticked from here on
        submit(1, "输入密码", "13800000002", "654321", true);
        assertFalse(activity.isFinishing());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());

        // Seven digits fail the number check. agree is false because the box is already ticked.
        submit(1, "输入密码", "1380000", "123456", false);
        assertEquals("请输入一个正确的号码!", ShadowToast.getTextOfLatestToast());

        // Page 0 with a code that was never sent, so the code check refuses it.
        submit(0, "输入验证码", "13800000003", "000000", false);
        assertFalse(activity.isFinishing());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsCodeLoginSignsIn() throws Exception {
        ViewPager pager = find(activity, ViewPager.class, null);
        find(pager.getChildAt(0), EditText.class, "输入手机号").setText("13800000003");
        // Asks for a code for the number typed just above on the same page.
        find(pager.getChildAt(0), TextView.class, "获取验证码").performClick();
        // the human check answers with its token, and the code goes out
        UserTestSupport.passHumanCheck(activity);
        // The backend records the code it sends; waiting for it means the send completed.
        UserTestSupport.waitFor(() -> UserRoutes.smsCode("13800000003") != null);

        // The recorded code is entered as if typed. agree is true because this test has not ticked
        // the box before.
        submit(0, "输入验证码", "13800000003", UserRoutes.smsCode("13800000003"), true);

        assertTrue(activity.isFinishing());
        assertEquals("u3", signedInUser());
    }
}
