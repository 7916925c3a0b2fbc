/*
 * Opens the SMS service screen with a parcelable BMTeamInfoModel that carries only the team id,
 * then buys the second listed package through its submit button and the action button of the
 * dialog that follows. Afterwards it reads the backend's order store and the screen's
 * remaining-SMS text. Before each test the local backend starts with s1 signed in as u1, and it
 * stops after each test.
 */
package members;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.solnoto.banma.activity.team.BMSMSNoticeActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The team's SMS service (banmabang://smsnotice): the SMS packages on sale, and buying one with
 * WeChat Pay. No payment service stands in, so the order is made and stays unpaid, and the
 * screen says why.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsPackageTest {

    @Before
    public void setUp() {
        MemberTestSupport.startBackend();
        MemberTestSupport.signIn("s1", "u1");
    }

    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    @Test
    public void buyingAPackageLeavesTheOrderUnpaidAndSaysSo() {
        BMTeamInfoModel team = new BMTeamInfoModel();
        team.setId("1");
        Bundle extras = new Bundle();
        extras.putParcelable("team", team);
        BMSMSNoticeActivity activity = MemberTestSupport.start(BMSMSNoticeActivity.class, extras);
        ViewGroup goods = activity.findViewById(R.id.goods_view);
        // Exactly two package rows are expected, so index 1 below is the last one.
        assertEquals(2, goods.getChildCount());
        assertTrue(MemberTestSupport.texts(activity).contains("短信通知500条"));
        // the second package, then pay in the dialog that sums it up
        goods.getChildAt(1).findViewById(R.id.submit_btn).performClick();
        MemberTestSupport.settle();
        assertTrue(MemberTestSupport.texts(activity).contains("短信通知500条"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.action_btn).performClick();
        MemberTestSupport.settle();
        assertTrue(ShadowToast.showedToast("支付服务暂不可用"));
        // order stays null if no order has skuId "sms500", and the first get below then throws a
        // NullPointerException instead of failing an assertion.
        Map<String, Object> order = null;
        for (Map<String, Object> o : backend.ContentRoutes.orders().values()) {
            // Keeps the last matching order found while walking the map's values.
            order = "sms500".equals(o.get("skuId")) ? o : order;
        }
        assertEquals("1", order.get("teamId"));
        // assertEquals(Object, Object) compares the boxed values, so the stored payment must be a
        // Double, and an Integer 45 would fail.
        assertEquals(45.0, order.get("payment"));
        // status is compared as a boxed Integer 0, which is the unpaid state the class comment
        // describes.
        assertEquals(0, order.get("status"));
        // no SMS was added
        assertEquals("0 条\n剩余短信", ((TextView) activity.findViewById(R.id.tv_sms_left)).getText().toString());
    }
}
