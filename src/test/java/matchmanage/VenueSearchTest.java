/*
 * Sets the current market area to the store's area, opens the venue search with item index 2, then
 * types a query and picks a result. The generic find walks the window's views for the first view
 * of a type, matched either by any text (null) or by exact text. The test expects only matching
 * venues of that city. A click on the row holding a venue's name must then finish with RESULT_OK
 * and carry the venue's name, the area id and the same item index.
 */
package matchmanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import backend.Store;
import cn.solnoto.banma.activity.match.BMSearchMatchFieldActivity;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching a venue for a match in the current city and picking one hands it back to the match. */
@RunWith(RobolectricTestRunner.class)
public class VenueSearchTest {

    private BMSearchMatchFieldActivity activity;

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
        MatchTestSupport.login("s1", "u1");
        // The area is set before the activity starts, so the search runs in it. Store.AREA_ID is
        // also what the result must carry.
        Area city = new Area();
        city.setId(Store.AREA_ID);
        city.setName(Store.AREA_NAME);
        BMAreaDataManager.getInstance().setMarketArea(city);
        Intent intent = new Intent().putExtra("itemIndex", 2);
        activity = Robolectric.buildActivity(BMSearchMatchFieldActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // A null text matches any view of the type. With a text, the view is cast to TextView, so
        // type must be a TextView class or the cast throws ClassCastException.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void findsAndPicksAVenue() throws Exception {
        // The first EditText in the window is taken as the search box. The wait covers results
        // that arrive after setText returns.
        find(activity.getWindow().getDecorView(), EditText.class, null).setText("体育");
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(activity).contains("朝阳体育公园5号场"));
        List<String> texts = MatchTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("朝阳体育公园5号场"));
        assertFalse(texts.toString(), texts.contains("海淀篮球馆"));

        View row = find(activity.getWindow().getDecorView(), TextView.class, "朝阳体育公园5号场");
        // The click listener sits on an ancestor of the name TextView, so the walk climbs parents
        // until it reaches a view that has one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("朝阳体育公园5号场", result.getStringExtra("name"));
        assertEquals(Store.AREA_ID, result.getStringExtra("areaId"));
        // The -1 default makes a missing extra fail here instead of passing silently.
        assertEquals(2, result.getIntExtra("itemIndex", -1));
    }
}
