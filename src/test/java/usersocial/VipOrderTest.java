/*
 * Opens the VIP order list as u1 against the local backend, waits until the list view is GONE,
 * then checks that the empty view shows in its place.
 */
package usersocial;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.solnoto.banma.activity.home.activity.VipOrderListActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;

/** VIP orders: a user who bought nothing sees the empty view instead of the list. */
@RunWith(RobolectricTestRunner.class)
public class VipOrderTest {

    @Before
    public void setUp() {
        UserTestSupport.startBackend();
        UserTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void noOrdersShowsTheEmptyView() throws Exception {
        VipOrderListActivity activity = Robolectric.buildActivity(VipOrderListActivity.class).setup().get();
        // Both views are looked up once, before the wait. The wait polls the list's visibility,
        // and on a timeout the asserts below report the failure.
        View empty = activity.findViewById(R.id.empty_view);
        View list = activity.findViewById(R.id.recycler_view);
        UserTestSupport.waitFor(() -> list.getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
