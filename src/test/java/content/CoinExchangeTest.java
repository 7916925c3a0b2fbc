package content;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import backend.ContentRoutes;
import cn.solnoto.banma.activity.home.activity.BMCoinGoodInfoActivity;
import cn.solnoto.banma.activity.team.model.GoodsModel;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A good's detail: a real good is exchanged through the order form, a lottery good is drawn for a ticket. */
@RunWith(RobolectricTestRunner.class)
public class CoinExchangeTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static BMCoinGoodInfoActivity open(String skuId, boolean lottery, int balance) {
        GoodsModel goods = new GoodsModel();
        goods.setSkuId(skuId);
        goods.setLottery(lottery);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMCoinGoodInfoActivity.class)
                .putExtra("goodInfo", goods).putExtra("loyaltyPoints", balance);
        BMCoinGoodInfoActivity activity = Robolectric.buildActivity(BMCoinGoodInfoActivity.class, intent).setup().get();
        app.common.AppUtils.setTopActivity(activity);
        return activity;
    }

    private static String text(BMCoinGoodInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aGoodIsExchangedThroughTheOrderForm() {
        BMCoinGoodInfoActivity activity = open("sku1", false, 500);
        ContentTestSupport.waitFor(() -> "斑马邦定制足球".equals(text(activity, R.id.tv_good_name)));
        assertEquals("300", text(activity, R.id.tv_mb_count));
        activity.findViewById(R.id.tv_create_order).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://confirmcoinorder", next.getDataString());
        assertEquals("sku1", ((GoodsModel) next.getParcelableExtra("goodInfo")).getSkuId());
    }

    @Test
    public void tooFewCoinsExchangeNothing() {
        // A balance of 100 is below the price of 300, so the tap shows the shortage toast and
        // starts nothing.
        BMCoinGoodInfoActivity activity = open("sku1", false, 100);
        ContentTestSupport.waitFor(() -> "斑马邦定制足球".equals(text(activity, R.id.tv_good_name)));
        activity.findViewById(R.id.tv_create_order).performClick();
        assertTrue(ShadowToast.showedToast("您的M币不足"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGoodThatFailedToLoadOrdersNothing() {
        BMCoinGoodInfoActivity activity = open("sku9", false, 500);
        ContentTestSupport.waitFor(() -> ShadowToast.showedToast("商品不存在"));
        activity.findViewById(R.id.tv_create_order).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // Waits (the result shows two seconds after the reply) for the result dialog with that title
    private static AlertDialog resultDialog(String title) {
        // A one-element array holds the dialog, since the lambda can't assign a local variable.
        AlertDialog[] found = new AlertDialog[1];
        ContentTestSupport.waitFor(() -> {
            // Each poll moves the main looper clock on by 200 ms, so the result posted two seconds
            // after the reply comes due after about ten of these steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()))) {
                found[0] = dialog;
                return true;
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void aDrawWinsTheLastPrizeThenLoses() {
        BMCoinGoodInfoActivity activity = open("sku4", true, 500);
        ContentTestSupport.waitFor(() -> "立即抽奖".equals(text(activity, R.id.tv_create_order)));
        activity.findViewById(R.id.tv_create_order).performClick();
        AlertDialog win = resultDialog("恭喜中奖，填写收货信息！");
        // The draw charged 50 coins, taking the balance from 500 to 450, and won the single prize.
        assertEquals(450, ContentRoutes.coins("u1"));
        win.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted before checking which screen started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://confirmcoinorder", next.getDataString());
        assertEquals("lt1", next.getStringExtra("goodTicket"));

        // the one prize is gone: the next draw costs the coins and loses
        activity.findViewById(R.id.tv_create_order).performClick();
        resultDialog("很遗憾，未中奖！");
        assertEquals(400, ContentRoutes.coins("u1"));
    }
}
