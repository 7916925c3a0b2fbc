/*
 * Checks that with no session, user or city chosen, the home's two list screens still load the
 * seeded posts. Each screen is opened by resolving its link through the manifest, as the home tile
 * does. So a link that resolves elsewhere fails the test. The screen is then made top activity,
 * refreshed and waited on until its list holds the seeded count. Last, a post's text is looked up
 * in the laid-out screen.
 */
package content;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.banma.activity.pk.BMPKSubjectListActivity;
import cn.solnoto.banma.activity.square.market.fragment.BMMarketListFragment;
import cn.solnoto.banma.activity.transfer.activity.BMTransferActivity;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** On a first start (no city chosen yet) the home's 招人找队 and 约战广场 list the seeded posts of the city the app starts in. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartListsTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
        // a new user: not logged in, no city chosen
        AccountManager.getInstance().setSessionValue(null);
        AccountManager.getInstance().setUserValue(null);
        BMAreaDataManager.getInstance().setMarketArea(null);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    // The screen the home's tile opens (BMMainHomeCityStatsView: gotoActivity of the link), as the manifest resolves it
    private static <T extends android.app.Activity> T open(Class<T> type, String link) {
        // setPackage limits resolution to the app's own activities.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails when the link resolves to any screen other than the expected type.
        assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        app.common.AppUtils.setTopActivity(activity);
        return activity;
    }

    @Test
    public void theMarketAndTheSquareShowTheSeededPosts() {
        BMTransferActivity market = open(BMTransferActivity.class, "banmabang://transfer");
        // The screen's first fragment is the list read here.
        BMMarketListFragment teams = (BMMarketListFragment) market.getSupportFragmentManager().getFragments().get(0);
        // as the pull to refresh does
        teams.refresh();
        // The wait ends when the list holds the one seeded post.
        ContentTestSupport.waitFor(() -> teams.myAdapter.getCount() == 1);
        // the post shows on the screen, under the filter bar
        View post = ContentTestSupport.withText(market, "雷霆足球俱乐部招前锋");
        assertNotNull(post);
        // withText laid the screen out at 1080x1920 first; being shown with a nonzero height means
        // the row was laid out visibly, not only present in the tree.
        assertTrue(post.isShown() && post.getHeight() > 0);

        BMPKSubjectListActivity square = open(BMPKSubjectListActivity.class, "banmabang://pksubject");
        square.refresh();
        ListView list = square.findViewById(R.id.list_view);
        // The square's list is expected to hold two seeded items; only one of their titles is
        // checked.
        ContentTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertNotNull(ContentTestSupport.withText(square, "周末友谊赛约战"));
    }
}
