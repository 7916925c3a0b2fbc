/*
 * One Robolectric test of the account binding screen, signed in as u1. The WeChat and mobile login
 * names come in as extras, and the screen is expected to show a QQ bind row and an already-bound
 * row. Clicking QQ in this environment yields a failure toast, after which both sign-in buttons
 * must still be enabled.
 */
package usersocial;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.user.BMUserAccountBunderActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertTrue;

/** Account binding: which sign-ins are bound; binding QQ fails where QQ sign-in is unavailable. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindTest {

    @Before
    public void setUp() {
        UserTestSupport.startBackend();
        UserTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void showsTheBoundSignInsAndQqBindingFailsWhenUnavailable() throws Exception {
        BMUserAccountBunderActivity activity = Robolectric.buildActivity(BMUserAccountBunderActivity.class,
                new Intent().putExtra("wxLoginName", "wx-u1").putExtra("mobileLoginName", "13800000001")).setup().get();
        List<String> texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("绑定QQ"));
        assertTrue(texts.toString(), texts.contains("已绑定"));

        activity.findViewById(R.id.btn_qqLogin).performClick();
        // waitFor stops as soon as the toast has been shown. The assert repeats the check so a
        // timeout fails here.
        UserTestSupport.waitFor(() -> ShadowToast.showedToast("绑定失败"));

        assertTrue(ShadowToast.showedToast("绑定失败"));
        // After the failed binding both sign-in buttons must be usable again.
        assertTrue(activity.findViewById(R.id.btn_qqLogin).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_weixinLogin).isEnabled());
    }
}
