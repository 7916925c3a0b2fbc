package usersocial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.UserRoutes;
import cn.solnoto.banma.activity.user.BMMobileRegisterV2Activity;
import cn.solnoto.banma.activity.user.BMNewUserLoginV4Activity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After a first login the new account completes its profile (avatar, nickname, sport). */
@RunWith(RobolectricTestRunner.class)
public class CompleteProfileTest {

    @Before
    public void setUp() {
        UserTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aFirstSmsLoginAsksToCompleteTheProfile() throws Exception {
        BMNewUserLoginV4Activity login = UserTestSupport.tracked(Robolectric.buildActivity(BMNewUserLoginV4Activity.class).setup().get());
        // The ViewPager is found by type alone (null text). The phone-login fields are read from
        // its first page child.
        ViewPager pager = find(login.getWindow().getDecorView(), ViewPager.class, null);
        EditText mobile = find(pager.getChildAt(0), EditText.class, "输入手机号");
        mobile.setText("13900000009");
        find(pager.getChildAt(0), TextView.class, "获取验证码").performClick();
        UserTestSupport.passHumanCheck(login);
        UserTestSupport.waitFor(() -> UserRoutes.smsCode("13900000009") != null);
        find(pager.getChildAt(0), EditText.class, "输入验证码").setText(UserRoutes.smsCode("13900000009"));
        // The agreement control is a private field of the login activity, read by reflection and
        // clicked before confirming.
        java.lang.reflect.Field agree = BMNewUserLoginV4Activity.class.getDeclaredField("mAgreementCheck");
        agree.setAccessible(true);
        ((View) agree.get(login)).performClick();
        find(login.getWindow().getDecorView(), TextView.class, "确认").performClick();
        // The login screen finishes after the login and starts the register screen, whose intent
        // is checked below.
        UserTestSupport.waitFor(login::isFinishing);

        Intent register = shadowOf(login).getNextStartedActivity();
        assertNotNull(register);
        assertEquals("banmabang://mobileregisterv2", register.getDataString());
        assertEquals(BMMobileRegisterV2Activity.NUMBER_REGISTER, register.getIntExtra("register_type", -1));

        // the new account has no avatar yet: completing is refused until one is uploaded
        BMMobileRegisterV2Activity activity = Robolectric.buildActivity(BMMobileRegisterV2Activity.class, register).setup().get();
        ((EditText) activity.findViewById(R.id.nick_name)).setText("新球员");
        // Only a nickname is set, so the submit is refused with the avatar message and the screen
        // stays open.
        activity.findViewById(R.id.submit_btn).performClick();
        assertTrue(ShadowToast.showedToast("请上传头像"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWeChatAccountKeepsItsAvatarAndNameAndSavesTheSport() throws Exception {
        Backend.store().sessions.put("s2", "u2");
        UserTestSupport.login("s2", "u2");
        BMMobileRegisterV2Activity activity = Robolectric.buildActivity(BMMobileRegisterV2Activity.class,
                new Intent().putExtra("register_type", BMMobileRegisterV2Activity.WX_REGISTER)).setup().get();
        // The account's nickname appearing shows the profile has loaded; the name row is then
        // expected to be hidden for this register type.
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("李娜"));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_name).getVisibility());

        ((RadioButton) activity.findViewById(R.id.badminton)).setChecked(true);
        activity.findViewById(R.id.submit_btn).performClick();
        UserTestSupport.waitFor(activity::isFinishing);

        // The store's record for u2 shows the new sport saved and its contact number left as
        // seeded.
        assertEquals("羽毛球", Backend.store().users.get("u2").get("sportType"));
        assertEquals("13800000002", Backend.store().users.get("u2").get("contactNumber"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Matches the type and, when text is given, either the shown text or, for an EditText, its
     * hint. A text may be given only with TextView types, since the view is then cast to TextView.
     * With null text the first view of the type in preorder wins.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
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
}
