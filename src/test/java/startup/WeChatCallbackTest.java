/*
 * Checks how the app's WeChat callback screens turn each SDK response into one local broadcast and
 * then finish. Covered are login, share, mini-program place picks and payment. A receiver
 * registered in setUp for the five actions collects every broadcast into `received`, and tearDown
 * unregisters it. The list is cleared just before each response is handed over, so it then holds
 * only that response's broadcasts.
 */
package startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import broadcast.LocalBroadcastHelper;
import cn.solnoto.banma.bmmap.model.BMPoiInfo;
import cn.solnoto.banma.wxapi.WXEntryActivity;
import cn.solnoto.banma.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat hands its login, share, mini-program and payment results to the app's callback screens. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

    /**
     * This list is filled by the receiver and cleared before every delivery; a test reads it only
     * after idling the main looper.
     */
    private final List<Intent> received = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    };

    @Before
    public void setUp() {
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"bmb.action.wx.login", "cn.solnoto.banma.SHARE_CALLBACK",
                "cn.solnoto.banma.WX_POI_SUCCESS", "cn.solnoto.banma.PAY_SUCCESS", "cn.solnoto.banma.PAY_FAILD"}) {
            filter.addAction(action);
        }
        // The receiver is registered on the same LocalBroadcastHelper instance the callback
        // screens obtain from the application context.
        LocalBroadcastHelper.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() {
        // Unregistering keeps a finished test's receiver from collecting broadcasts in a later
        // test.
        LocalBroadcastHelper.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
    }

    /** Hands one response to a fresh callback screen and returns the broadcast it sent. */
    private Intent deliver(BaseResp resp) {
        // A fresh screen is used per response, because each screen finishes after handling one.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        received.clear();
        activity.onResp(resp);
        // Running what is queued on the main looper lets the broadcast and toast posted by
        // `onResp` complete before anything is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Exactly one broadcast is expected per response, so a duplicate send also fails.
        assertEquals(1, received.size());
        return received.get(0);
    }

    @Test
    public void loginAndShareOutcomesAreBroadcast() {
        SendAuth.Resp login = new SendAuth.Resp();
        login.transaction = "login";
        login.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Intent cancelled = deliver(login);
        assertEquals("bmb.action.wx.login", cancelled.getAction());
        // The default of 9 tells a missing extra apart from a real 0. Here a user cancel maps to
        // status 0, a denial to -1 (below) and a successful share to 1.
        assertEquals(0, cancelled.getIntExtra("status", 9));

        // The same response object is reused with only the error code changed, so the transaction
        // stays "login".
        login.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        assertEquals(-1, deliver(login).getIntExtra("status", 9));

        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.transaction = "webpage123";
        // A share is recognised by its SendMessageToWX type, not by the "webpage123" transaction.
        share.errCode = BaseResp.ErrCode.ERR_OK;
        Intent shared = deliver(share);
        assertEquals("cn.solnoto.banma.SHARE_CALLBACK", shared.getAction());
        assertEquals(1, shared.getIntExtra("status", 9));
    }

    @Test
    public void loginWithoutAuthorisationCodeFails() {
        SendAuth.Resp login = new SendAuth.Resp();
        login.transaction = "login";
        // The code reports success but no authorisation code is set, so the screen treats it as a
        // failure: it sends the login action with no status extra and shows a toast.
        login.errCode = BaseResp.ErrCode.ERR_OK;

        Intent failed = deliver(login);

        assertEquals("bmb.action.wx.login", failed.getAction());
        assertFalse(failed.hasExtra("status"));
        assertTrue(ShadowToast.showedToast("微信授权失败"));
    }

    @Test
    public void miniProgramHandsBackThePlacePicked() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // The mini-program returns the place as JSON in `extMsg`, and the screen parses it into a
        // BMPoiInfo carried as the "poi" parcelable.
        resp.extMsg = "{\"name\":\"体育中心\",\"address\":\"体育路1号\"}";

        Intent poi = deliver(resp);

        assertEquals("cn.solnoto.banma.WX_POI_SUCCESS", poi.getAction());
        BMPoiInfo place = poi.getParcelableExtra("poi");
        assertNotNull(place);
        assertEquals("体育中心", place.name);
    }

    @Test
    public void payResultIsBroadcast() {
        // Payment results go to a separate screen, so this test builds WXPayEntryActivity itself
        // instead of using `deliver`.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        received.clear();
        activity.onResp(failed);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // Only the first broadcast is read here, with no count check, unlike `deliver`.
        assertEquals("cn.solnoto.banma.PAY_FAILD", received.get(0).getAction());
        assertTrue(ShadowToast.showedToast("支付失败"));

        // The first screen has finished, so a new one receives the successful payment.
        activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        received.clear();
        activity.onResp(paid);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cn.solnoto.banma.PAY_SUCCESS", received.get(0).getAction());
    }
}
