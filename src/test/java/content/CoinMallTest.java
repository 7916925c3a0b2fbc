package content;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import cn.solnoto.banma.activity.home.activity.BMCoinMallActivity;
import cn.solnoto.banma.activity.team.model.GoodsModel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The M-coin mall lists the goods under the balance; a good opens its detail with the balance. */
@RunWith(RobolectricTestRunner.class)
public class CoinMallTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aGoodOpensItsDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMCoinMallActivity.class).putExtra("loyaltyPoints", 500);
        BMCoinMallActivity activity = Robolectric.buildActivity(BMCoinMallActivity.class, intent).setup().get();
        // the router starts screens from the activity in front, as the app records it on resume
        app.common.AppUtils.setTopActivity(activity);
        RecyclerView list = ContentTestSupport.recycler(activity.getWindow().getDecorView());
        // the balance header and the four goods
        ContentTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5);
        // The list is measured and laid out at a fixed large size so every row gets a bound view
        // holder; a recycler that has not been laid out has no holders to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        // Position 0 is the balance header, so position 1 is the first good.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://coingoodinfo", next.getDataString());
        assertEquals("sku1", ((GoodsModel) next.getParcelableExtra("goodInfo")).getSkuId());
        // The balance given to the mall must come through unchanged to the detail screen.
        assertEquals(500, next.getIntExtra("loyaltyPoints", 0));
    }
}
