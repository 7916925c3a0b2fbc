/*
 * Tests the M-coin order confirmation screen against a test backend that each test starts and
 * stops. open() launches the screen with one goods item priced at 300 points, passed as
 * "goodInfo". The tests fill or skip the form, drive the area dialog through pick and find, and
 * then check the orders the backend recorded and the user's coin balance. The retry test stops the
 * backend after the screen opens and restarts it, so the area request fails once and then
 * succeeds.
 */
package content;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.ContentRoutes;
import cn.solnoto.banma.activity.home.activity.BMConfirmCoinOrderActivity;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.team.model.GoodsModel;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M-coin order: the receiver is required; a complete order takes the coins and reaches the mall. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmCoinOrderTest {

    @Before
    public void setUp() {
        // Each test needs the backend running before the activity sends requests; tearDown stops
        // it so no test sees another's orders.
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private BMConfirmCoinOrderActivity open() {
        GoodsModel goods = new GoodsModel();
        goods.setSkuId("sku1");
        goods.setSkuName("斑马邦定制足球");
        // The 300-point price is what aCompleteOrderIsPlacedAndPaidInCoins relies on when it
        // checks the balance after ordering.
        goods.setLoyaltyPoints(300);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMConfirmCoinOrderActivity.class).putExtra("goodInfo", goods);
        return Robolectric.buildActivity(BMConfirmCoinOrderActivity.class, intent).setup().get();
    }

    // Picks one row of the address dialog once the level's areas arrived
    private static void pick(ListView list, String name) {
        // The lambda returns false until a row equal to name is present, then clicks that row once
        // and returns true.
        ContentTestSupport.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(list.getAdapter().getItem(i))) {
                    // A null view is enough here; position and id are both the row index.
                    list.performItemClick(null, i, i);
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void anOrderWithoutReceiverIsNotSent() {
        BMConfirmCoinOrderActivity activity = open();
        activity.findViewById(R.id.tv_create_order).performClick();
        assertEquals("请填写收件人", ShadowToast.getTextOfLatestToast());
        // The missing receiver stops the order before any request, so the backend holds no order.
        assertTrue(ContentRoutes.orders().isEmpty());
    }

    @Test
    public void aCompleteOrderIsPlacedAndPaidInCoins() {
        BMConfirmCoinOrderActivity activity = open();
        ((BMTitleDescView) activity.findViewById(R.id.receiver_view)).setDesc("张伟");
        ((BMTitleDescView) activity.findViewById(R.id.contact_number_view)).setDesc("13800000001");
        activity.findViewById(R.id.location_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The same ListView is reused for every level of the dialog, so one lookup serves all
        // three picks.
        ListView areas = (ListView) find(dialog.getWindow().getDecorView());
        pick(areas, "北京市");
        pick(areas, "北京");
        pick(areas, "朝阳区");
        // Picking the third level closes the dialog by itself.
        ContentTestSupport.waitFor(() -> !dialog.isShowing());
        // The location field joins the levels with two spaces, while the sent address (checked
        // below) joins them and the street with no separator.
        assertEquals("北京市  北京  朝阳区", ((BMTitleDescView) activity.findViewById(R.id.location_view)).getDesc());
        ((EditText) activity.findViewById(R.id.address_edittext)).setText("朝阳路1号");
        activity.findViewById(R.id.tv_create_order).performClick();
        ContentTestSupport.waitFor(() -> ContentRoutes.orders().size() == 1);
        Map<String, Object> order = ContentRoutes.orders().values().iterator().next();
        assertEquals("北京市北京朝阳区朝阳路1号", order.get("consigneeAddress"));
        // 300 coins are taken for the goods set in open().
        assertEquals(200, ContentRoutes.coins("u1"));
    }

    @Test
    public void aFailedAreaListLoadsAgainOnTheRetryRow() {
        BMConfirmCoinOrderActivity activity = open();
        // Stopping the backend only after the screen opened makes just the area request of the
        // dialog fail.
        Backend.stop();
        activity.findViewById(R.id.location_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The header row that first reads "请选择" is the same view that later shows the failure text
        // and, after a pick, the chosen area.
        View retry = ContentTestSupport.withText(dialog.getWindow().getDecorView(), "请选择");
        ContentTestSupport.waitFor(() -> "地区加载失败，点击重试".contentEquals(((TextView) retry).getText()));
        ContentTestSupport.startBackend();
        // Clicking the header after the backend is back loads the first level again.
        retry.performClick();
        pick((ListView) find(dialog.getWindow().getDecorView()), "北京市");
        // After a province is picked, the header shows it followed by a new "请选择" for the next
        // level.
        assertEquals("北京市  请选择", ((TextView) retry).getText().toString());
    }

    /**
     * Depth-first search for the first ListView under view; null when there is none.
     */
    private static android.view.View find(android.view.View view) {
        if (view instanceof ListView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
