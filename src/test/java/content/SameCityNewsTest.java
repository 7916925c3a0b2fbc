/*
 * Checks the same-city headlines screen. open() makes the given area the market area, builds the
 * screen, registers it as the top activity and returns the first RecyclerView in its window. The
 * test waits for at least two headlines, lays the list out and taps the first. It then reads the
 * started intent from the top activity, since the router starts screens from there.
 */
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
import cn.solnoto.banma.activity.home.BMSameCityTopNewsActivity;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.bmbase.model.Area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The headlines of the user's city; a headline opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SameCityNewsTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static RecyclerView open(String areaId, String name) {
        Area city = new Area();
        city.setId(areaId);
        city.setName(name);
        // The area is set before setup() so that it is already in place when the screen's
        // lifecycle runs.
        BMAreaDataManager.getInstance().setMarketArea(city);
        BMSameCityTopNewsActivity activity = Robolectric.buildActivity(BMSameCityTopNewsActivity.class).setup().get();
        // the router starts screens from the activity in front, as the app records it on resume
        app.common.AppUtils.setTopActivity(activity);
        return ContentTestSupport.recycler(activity.getWindow().getDecorView());
    }

    @Test
    public void aHeadlineOpensItsPage() {
        RecyclerView list = open(Store.AREA_ID, Store.AREA_NAME);
        ContentTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        // An exact layout 10000 px tall binds every loaded row, so the view holder for position 0
        // exists when it is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf((android.app.Activity) app.common.AppUtils.getTopActivity()).getNextStartedActivity();
        assertEquals("banmabang://web", next.getDataString());
        // Only the ending is checked, because the part of the url before the fragment is not fixed
        // by this test.
        assertTrue(next.getStringExtra("url").endsWith("#/news-detail?newsId=cn1"));
    }
}
