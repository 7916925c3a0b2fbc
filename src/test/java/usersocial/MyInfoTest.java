/*
 * Checks the profile screen for u1. setUp opens it and waits until the nickname has loaded, so
 * every test starts from loaded data. enterNickName taps the nickname row and captures the input
 * screen it starts. It then delivers a result carrying the new name under "message", as if the
 * name had been typed there. The tests check the saved nickname, the height and weight formatting,
 * and a refused nickname.
 */
package usersocial;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.solnoto.banma.activity.user.BMMyInfoActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My info: the profile is loaded from the server, and an edited nickname is saved there. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    private BMMyInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.login("s1", "u1");
        activity = UserTestSupport.tracked(Robolectric.buildActivity(BMMyInfoActivity.class).setup().get());
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("张伟"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private void enterNickName(String name) throws Exception {
        activity.findViewById(R.id.nick_name).performClick();
        // The input screen never runs; its intent is captured only so a result can be delivered
        // for it.
        Intent input = shadowOf(activity).getNextStartedActivity();
        assertNotNull(input);
        // RESULT_OK with the name under "message" is what the profile screen reads back as the
        // edited nickname.
        shadowOf(activity).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("message", name));
    }

    @Test
    public void showsAndSavesTheNickName() throws Exception {
        assertTrue(UserTestSupport.texts(activity).toString(), UserTestSupport.texts(activity).contains("张伟"));

        enterNickName("张大伟");
        // Saving reaches the backend asynchronously, so the wait is on the stored value.
        UserTestSupport.waitFor(() -> "张大伟".equals(Backend.store().users.get("u1").get("nickName")));

        assertEquals("张大伟", Backend.store().users.get("u1").get("nickName"));
    }

    @Test
    public void showsTheHeightAndWeightOfTheProfile() {
        // Height and weight are shown with a space before the unit.
        assertTrue(UserTestSupport.texts(activity).toString(), UserTestSupport.texts(activity).contains("178 cm"));
        assertTrue(UserTestSupport.texts(activity).toString(), UserTestSupport.texts(activity).contains("72 kg"));
    }

    @Test
    public void officialLookingNickNameIsRefused() throws Exception {
        // A name the backend refuses; the toast reports it as a duplicate.
        enterNickName("示例应用秘书");
        // There is no event to wait for, so a condition that never holds just lets the reply be
        // handled.
        UserTestSupport.waitFor(() -> false);

        assertEquals("用户名重复, 换个试试", ShadowToast.getTextOfLatestToast());
        // The stored nickname is unchanged after the refusal.
        assertEquals("张伟", Backend.store().users.get("u1").get("nickName"));
    }
}
