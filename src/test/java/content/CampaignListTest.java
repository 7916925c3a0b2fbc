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

import backend.Backend;
import backend.Store;
import cn.solnoto.banma.activity.home.BMCampaignListV2Activity;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.bmbase.model.Area;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The campaign list of the user's city; a campaign opens its deep link. */
@RunWith(RobolectricTestRunner.class)
public class CampaignListTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aCampaignOpensItsDeepLink() {
        Area city = new Area();
        city.setId(Store.AREA_ID);
        city.setName(Store.AREA_NAME);
        BMAreaDataManager.getInstance().setMarketArea(city);
        BMCampaignListV2Activity activity = Robolectric.buildActivity(BMCampaignListV2Activity.class).setup().get();
        RecyclerView list = ContentTestSupport.recycler(activity.getWindow().getDecorView());
        // two campaigns and the end-of-list row
        ContentTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        // The recycler has no size in the test, so it is measured and laid out at 1080 by 10000
        // pixels to create and bind the rows. Without this, findViewHolderForAdapterPosition would
        // find no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://matchdetail?matchId=m1", next.getDataString());
    }
}
