package startup;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.banma.pay.R;
import cn.solnoto.banma.pay.ui.BMPayChannelActivity;
import cn.solnoto.banma.pay.widget.BMPaySuccessPage;
import cn.solnoto.bmbase.model.BMUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paying for the live/video service: the screen shows the order's price; no payment service answers, so it stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayChannelTest {

    @Before
    public void setUp() {
        // Logs in by setting the user and session id on AccountManager directly, without going
        // through the login screens.
        Backend.start(0);
        SplashTestSupport.pointAtBackend();
        BMUser user = new BMUser();
        user.setId("u1");
        AccountManager.getInstance().setUserValue(user);
        AccountManager.getInstance().setSessionId("s1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Starts the payment screen the way a link would, with the order id and the nextUrl extra.
     */
    private BMPayChannelActivity open(String orderId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://livepaychannel"))
                .putExtra("orderId", orderId).putExtra("nextUrl", "https://www.teamapp.example/h5#/videoService");
        return Robolectric.buildActivity(BMPayChannelActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search: true as soon as this view or any descendant is a BMPaySuccessPage, false
     * for a leaf that is not one.
     */
    private static boolean hasSuccessPage(View view) {
        if (view instanceof BMPaySuccessPage) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasSuccessPage(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tries at most 60 times, calling settle(50) between checks, and returns silently on timeout;
     * the assertions after each call are what fail.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            SplashTestSupport.settle(50);
        }
    }

    @Test
    public void paymentIsRefusedAndTheOrderStaysUnpaid() throws Exception {
        BMPayChannelActivity activity = open("live1");
        TextView price = activity.findViewById(R.id.price);
        // contentEquals compares the CharSequence from getText() with "30" without first
        // converting it to a String.
        waitFor(() -> "30".contentEquals(price.getText()));
        assertEquals("30", price.getText().toString());

        // WeChat Pay is chosen first
        View submit = activity.findViewById(R.id.submit_btn);
        submit.performClick();
        waitFor(() -> ShadowToast.showedToast("支付服务暂不可用"));
        assertTrue(ShadowToast.showedToast("支付服务暂不可用"));
        // After the refusal the submit button must be enabled again, so the user can retry.
        waitFor(submit::isEnabled);
        assertTrue(submit.isEnabled());

        // then Alipay
        activity.findViewById(R.id.ali).performClick();
        // Clears the toast from the first attempt, so the next wait only succeeds on a new toast.
        ShadowToast.reset();
        submit.performClick();
        waitFor(() -> ShadowToast.showedToast("支付服务暂不可用") && submit.isEnabled());
        assertTrue(ShadowToast.showedToast("支付服务暂不可用"));
        assertTrue(submit.isEnabled());

        assertFalse(hasSuccessPage(activity.getWindow().getDecorView()));
        java.util.Map<String, String> query = new java.util.HashMap<>();
        query.put("orderId", "live1");
        query.put("passport", "s1");
        // Reads order live1 from the backend's route directly; orderStatus 0 means it is still
        // unpaid.
        assertEquals(0, backend.StartupRoutes.order(query).get("orderStatus"));
    }

    @Test
    public void orderOfNoOneShowsNoPrice() throws Exception {
        // live9 has no order, so the screen shows 订单不存在 and leaves the price empty.
        BMPayChannelActivity activity = open("live9");
        waitFor(() -> ShadowToast.showedToast("订单不存在"));

        assertTrue(ShadowToast.showedToast("订单不存在"));
        assertEquals("", ((TextView) activity.findViewById(R.id.price)).getText().toString());
    }
}
