/*
 * Checks the coin-exchange order detail screen and the coin history screen against a backend that
 * already holds one order. setUp places that order directly through the backend's order route,
 * without the order form, and keeps its id. The detail tests open the detail screen with that id.
 * The history test follows a spending row back to the same order. Each test idles the main looper
 * until the network replies reach the views, then reads the views.
 */
package content;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.ContentRoutes;
import cn.solnoto.banma.activity.home.BMCoinItemDetailActivity;
import cn.solnoto.banma.activity.home.activity.BMCoinDetailActivity;
import cn.solnoto.banma.activity.home.view.CoinDetailItemView;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An exchanged good: its order detail, and the coin history (income, spending) that leads to it. */
@RunWith(RobolectricTestRunner.class)
public class CoinOrderTest {

    /**
     * Id the backend gave the order created in setUp; it is set again before every test, because
     * each test starts a fresh backend.
     */
    private String orderId;

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
        Map<String, String> p = new HashMap<>();
        p.put("passport", "s1");
        p.put("cart", "sku1,1");
        p.put("consigneeName", "张伟");
        p.put("consigneePhone", "13800000001");
        p.put("consigneeAddress", "北京市北京朝阳区朝阳路1号");
        @SuppressWarnings("unchecked")
        Map<String, Object> order = (Map<String, Object>) ContentRoutes.route("CreateOrder.json", p, Backend.store());
        orderId = (String) order.get("orderId");
    }

    @After
    public void tearDown() {
        // Stops the backend that setUp started, so no order or coin change carries over into the
        // next test.
        Backend.stop();
    }

    private static BMCoinItemDetailActivity openOrder(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMCoinItemDetailActivity.class).putExtra("orderId", orderId);
        // setup() takes the screen through create, start and resume, so its request for the order
        // in the "orderId" extra has gone out when this returns.
        return Robolectric.buildActivity(BMCoinItemDetailActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theOrderShowsTheGoodReceiverAndCoins() {
        BMCoinItemDetailActivity activity = openOrder(orderId);
        // Waits for the good's title as the sign that the order reply was shown; the other fields
        // are read only after that.
        ContentTestSupport.waitFor(() -> "斑马邦定制足球".equals(text(activity, R.id.tv_title)));
        assertEquals("张伟", text(activity, R.id.tv_receiver));
        assertEquals("13800000001", text(activity, R.id.tv_contact_number));
        assertEquals("北京市北京朝阳区朝阳路1号", text(activity, R.id.tv_shipping_address));
        assertEquals("300", text(activity, R.id.tv_coin_count));
        // The exchange number shown is the same id that setUp kept from the backend.
        assertEquals(orderId, text(activity, R.id.tv_exchange_number));
    }

    @Test
    public void anUnknownOrderIsRefused() {
        BMCoinItemDetailActivity activity = openOrder("o404");
        ContentTestSupport.waitFor(() -> ShadowToast.showedToast("订单不存在"));
        // After the refusal toast the title stays empty, so nothing of an order was filled in.
        assertEquals("", text(activity, R.id.tv_title));
    }

    // The rows of the visible tab's list once it holds that many
    private static RecyclerView rows(BMCoinDetailActivity activity, int page, int count) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(page);
        // A one-slot array, because the lambda can capture only effectively final locals yet has
        // to hand the found list back.
        RecyclerView[] list = new RecyclerView[1];
        ContentTestSupport.waitFor(() -> {
            // The page's view is taken by its index among the pager's children, which relies on
            // the pages sitting in that order.
            list[0] = ContentTestSupport.recycler(pager.getChildAt(page));
            // Keeps waiting until the adapter holds exactly count items and its first item has
            // view type 0, so a list that is still loading does not end the wait.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == count
                    && list[0].getAdapter().getItemViewType(0) == 0;
        });
        // A measure and layout pass at 1080x4000 makes the RecyclerView create its row views;
        // without it getChildAt(0) would find no rows.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 4000);
        return list[0];
    }

    @Test
    public void theHistoryListsIncomeAndSpendingAndASpendingOpensItsOrder() {
        BMCoinDetailActivity activity = Robolectric.buildActivity(BMCoinDetailActivity.class).setup().get();
        // The router starts new screens from the tracked top activity, so the click on a spending
        // row below needs this screen registered.
        app.common.AppUtils.setTopActivity(activity);
        // Tab 0 holds the income and tab 1 the spending, each expected to show one row here.
        RecyclerView income = rows(activity, 0, 1);
        assertEquals("新用户奖励", ((TextView) income.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("500", ((TextView) income.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());

        RecyclerView spending = rows(activity, 1, 1);
        CoinDetailItemView row = (CoinDetailItemView) spending.getChildAt(0);
        assertEquals("兑换商品", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The only spending is the exchange made in setUp, shown as a negative amount.
        assertEquals("-300", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        row.performClick();
        // The started intent is recorded rather than run, so the test can read that it carries the
        // coin-item link and the order id from setUp.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://coinitem", next.getDataString());
        assertEquals(orderId, next.getStringExtra("orderId"));
    }
}
