/*
 * Lists the market city's challenges on the square screen against the in-process backend and
 * checks what tapping a row or the empty-state button starts. setUp fixes the sport and city
 * before each activity is built, because the list request uses them. The list loads only when
 * refresh is called, and waitFor holds the assertions until the adapter reaches the expected row
 * count.
 */
package content;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.ContentRoutes;
import backend.Store;
import app.util.AccountManager;
import cn.solnoto.banma.activity.pk.BMPKSubjectListActivity;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PK challenge square of the user's city and sport; one's own challenge opens with its edit link. */
@RunWith(RobolectricTestRunner.class)
public class PKSquareTest {

    @Before
    public void setUp() {
        // Each test gets a fresh backend, and tearDown stops it, so changes such as pk1's cleared
        // venueName stay within one test.
        ContentTestSupport.startBackend();
        AccountManager.getInstance().getUserValue().setSportType("足球");
        Area city = new Area();
        city.setId(Store.AREA_ID);
        city.setName(Store.AREA_NAME);
        BMAreaDataManager.getInstance().setMarketArea(city);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theCitysChallengesAreListedAndOpened() {
        BMPKSubjectListActivity activity = Robolectric.buildActivity(BMPKSubjectListActivity.class).setup().get();
        // the router starts screens from the activity in front, as the app records it on resume
        app.common.AppUtils.setTopActivity(activity);
        // as the pull to refresh does
        activity.refresh();
        ListView list = activity.findViewById(R.id.list_view);
        // The two rows are the seeded challenges for this city and sport.
        ContentTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(ContentTestSupport.withText(first, "周末友谊赛约战") != null);
        assertTrue(ContentTestSupport.withText(first, "晨星足球队") != null);

        // u1 leads 晨星足球队: the own challenge, without applications, may be edited
        list.performItemClick(first, 0, 0);
        Intent own = shadowOf(activity).getNextStartedActivity();
        // Every row opens the web screen with a detail url. Only the user's own challenge, pk1,
        // also carries an updateActivity link to the create screen for editing.
        assertEquals("banmabang://web", own.getDataString());
        assertTrue(own.getStringExtra("url").endsWith("#/pk-detail?id=pk1"));
        assertEquals("banmabang://createpksubject", own.getStringExtra("updateActivity"));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The second row is another team's challenge, so no edit link is passed.
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("updateActivity"));
    }

    @Test
    public void aChallengeWithoutVenueShowsItsAddressAlone() {
        // a challenge sent with a typed address and no venue has no venue name
        ContentRoutes.pkSubjects().get("pk1").put("venueName", null);
        BMPKSubjectListActivity activity = Robolectric.buildActivity(BMPKSubjectListActivity.class).setup().get();
        activity.refresh();
        ListView list = activity.findViewById(R.id.list_view);
        ContentTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(ContentTestSupport.withText(list.getAdapter().getView(0, null, list), "朝阳体育公园") != null);
    }

    @Test
    public void aCityWithoutChallengesOffersToCreateOne() {
        Area city = new Area();
        // This city has no seeded challenges, so the list comes back empty and the empty state is
        // shown.
        city.setId("310100");
        city.setName("上海");
        BMAreaDataManager.getInstance().setMarketArea(city);
        BMPKSubjectListActivity activity = Robolectric.buildActivity(BMPKSubjectListActivity.class).setup().get();
        app.common.AppUtils.setTopActivity(activity);
        activity.refresh();
        ContentTestSupport.waitFor(() -> ContentTestSupport.withText(activity.getWindow().getDecorView(), "创建约战") != null);

        View create = ContentTestSupport.withText(activity.getWindow().getDecorView(), "创建约战");
        // The matched text view may sit inside a clickable container, so the loop walks up the
        // parents to the first clickable view.
        while (!create.isClickable()) {
            create = (View) create.getParent();
        }
        create.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://createpksubject", intent.getDataString());
        // The create link carries the id of the current market city, not the seeded one.
        assertEquals("310100", intent.getStringExtra("areaId"));
    }
}
