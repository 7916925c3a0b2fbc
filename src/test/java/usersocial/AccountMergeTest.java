/*
 * Tests the WeChat binding prompt, the unbind-or-merge screen it leads to, and the info screen
 * that follows a third-party login. The prompt passes an "action" int extra to the merge screen: 1
 * after choosing to bind and 0 after skipping. With 0 the merge screen finishes during setup. With
 * 1 it waits for an authorisation answer, and a failure shows as a toast. The private tap and all
 * helpers walk every view, hidden ones included, unlike the visible-only search of the shared
 * helpers.
 */
package usersocial;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import broadcast.LocalBroadcastHelper;
import cn.solnoto.banma.activity.user.BMAccountBindToWeChatActivity;
import cn.solnoto.banma.activity.user.BMAccountUnbindOrMergeActivity;
import cn.solnoto.banma.activity.user.BMThirdLoginInfoActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding WeChat, unbinding it from another account or merging accounts (WeChat sign-in is unavailable
 * here, so the authorisation fails and no account is shown), and the info asked after a third-party login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMergeTest {

    @Before
    public void setUp() {
        UserTestSupport.startBackend();
        UserTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        // The backend is stopped directly, with no settling step first.
        Backend.stop();
    }

    @Test
    public void bindingWeChatFailsWhereWeChatIsUnavailable() throws Exception {
        BMAccountBindToWeChatActivity prompt = UserTestSupport.tracked(Robolectric.buildActivity(BMAccountBindToWeChatActivity.class,
                new Intent().putExtra("weappUrl", "")).setup().get());
        // tap clicks the first text view in depth-first order whose text matches exactly. It fails
        // the test when none matches.
        tap(prompt, "立即绑定");
        Intent next = shadowOf(prompt).getNextStartedActivity();
        assertEquals("banmabang://accountunbindormerge", next.getDataString());
        // getIntExtra falls back to 0, so reading 1 proves the prompt actually set the bind
        // action.
        assertEquals(1, next.getIntExtra("action", 0));
        assertTrue(prompt.isFinishing());

        BMAccountUnbindOrMergeActivity merge = Robolectric.buildActivity(BMAccountUnbindOrMergeActivity.class, next).setup().get();
        UserTestSupport.waitFor(() -> ShadowToast.showedToast("微信授权失败"));
        assertTrue(ShadowToast.showedToast("微信授权失败"));
        // no account to unbind or merge is shown
        assertFalse(UserTestSupport.texts(merge).contains("立即合并"));
        assertFalse(UserTestSupport.texts(merge).contains("立即解绑"));
        // After the failed authorisation, the merge screen stays open and shows no account.
        assertFalse(merge.isFinishing());
    }

    @Test
    public void skippingTheBindingClosesTheMergeScreen() throws Exception {
        BMAccountBindToWeChatActivity prompt = UserTestSupport.tracked(Robolectric.buildActivity(BMAccountBindToWeChatActivity.class,
                new Intent().putExtra("weappUrl", "")).setup().get());
        tap(prompt, "暂不绑定");
        Intent next = shadowOf(prompt).getNextStartedActivity();
        // The fallback here is 1, so reading 0 proves the skip path explicitly set action 0.
        assertEquals(0, next.getIntExtra("action", 1));

        BMAccountUnbindOrMergeActivity merge = Robolectric.buildActivity(BMAccountUnbindOrMergeActivity.class, next).setup().get();
        // With action 0, the merge screen finishes during setup itself, before any authorisation
        // is asked for.
        assertTrue(merge.isFinishing());
    }

    @Test
    public void skippingTheBindingAsksWeChatForNothing() {
        BMAccountUnbindOrMergeActivity merge = Robolectric.buildActivity(BMAccountUnbindOrMergeActivity.class,
                new Intent().putExtra("action", 0).putExtra("cancelBind", "")).setup().get();
        assertTrue(merge.isFinishing());
        // No authorisation was attempted, so no failure toast may appear.
        assertFalse(ShadowToast.showedToast("微信授权失败"));
    }

    @Test
    public void aFailedAccountCheckIsToldToTheUser() throws Exception {
        Robolectric.buildActivity(BMAccountUnbindOrMergeActivity.class, new Intent().putExtra("action", 1)).setup();
        // the authorisation's answer; the stand-in serves no account check
        LocalBroadcastHelper.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("cn.solnoto.banma.WX_AUTHORIZATION"));
        // The toast carries the backend's own message for an unknown route. This shows that the
        // broadcast made the screen call checkWXAccount.do and surface its failure.
        UserTestSupport.waitFor(() -> ShadowToast.showedToast("接口不存在: checkWXAccount.do"));
        assertTrue(ShadowToast.showedToast("接口不存在: checkWXAccount.do"));
    }

    @Test
    public void thirdPartyLoginInfoSavesTheChosenSport() throws Exception {
        BMThirdLoginInfoActivity activity = Robolectric.buildActivity(BMThirdLoginInfoActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.basketball)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.tennis)).setChecked(true);
        // Both buttons share one group, so checking tennis unchecks basketball. This means only
        // one sport is submitted.
        assertFalse(((RadioButton) activity.findViewById(R.id.basketball)).isChecked());
        activity.findViewById(R.id.submit_btn).performClick();
        // The screen finishes only after the backend answers the submit, so the store is read
        // after that point.
        UserTestSupport.waitFor(activity::isFinishing);

        // The stored sportType is the text of the checked button.
        assertEquals("网球", Backend.store().users.get("u1").get("sportType"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * The search covers hidden views too, so a matching but invisible button would still receive
     * the click.
     */
    private static void tap(Activity activity, String text) {
        for (android.view.View view : all(activity.getWindow().getDecorView())) {
            if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Builds a pre-order list: each view comes before its children, starting with the root.
     */
    private static java.util.List<android.view.View> all(android.view.View view) {
        java.util.List<android.view.View> out = new java.util.ArrayList<>();
        out.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
