package p03;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.home.BMDiscoverFragment;
import cn.solnoto.banma.activity.home.BMHomeMainActivity;
import cn.solnoto.banma.activity.home.BMHomeMainV3Fragment;
import cn.solnoto.banma.activity.home.BMPersonalCenterFragment;
import cn.solnoto.banma.activity.home.BMShopFragment3;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: four tabs that switch, and the home feed from the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeMainTest {

    @Before
    public void setUp() {
        P03Support.startBackend();
        P03Support.agreedStart();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The one tab fragment shown now. */
    private static Fragment shown(BMHomeMainActivity activity) {
        Fragment shown = null;
        int count = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.main_fragment) {
                shown = f;
                count++;
            }
        }
        assertEquals("one tab shown", 1, count);
        return shown;
    }

    @Test
    public void opensOnHomeAndSwitchesTabs() {
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        P03Support.await(500);
        assertTrue(shown(activity) instanceof BMHomeMainV3Fragment);
        assertTrue(activity.findViewById(R.id.homeBtn).isSelected());

        activity.findViewById(R.id.discoveryBtn).performClick();
        P03Support.await(300);
        assertTrue(shown(activity) instanceof BMDiscoverFragment);
        assertTrue(activity.findViewById(R.id.discoveryBtn).isSelected());

        activity.findViewById(R.id.shopBtn).performClick();
        P03Support.await(300);
        assertTrue(shown(activity) instanceof BMShopFragment3);

        activity.findViewById(R.id.myBtn).performClick();
        P03Support.await(300);
        assertTrue(shown(activity) instanceof BMPersonalCenterFragment);
        assertTrue(!activity.findViewById(R.id.homeBtn).isSelected());

        // back to home: the first home fragment is shown again, not a new one
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        activity.findViewById(R.id.homeBtn).performClick();
        P03Support.await(300);
        assertTrue(shown(activity) == home);
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void homeFeedShowsBackendData() {
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        P03Support.await(2000);
        List<String> texts = new ArrayList<>();
        P03Support.texts(shown(activity).getView(), texts);
        // a hot team and a hot match of the seed data (GetMyHome4.json)
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("城市足球联赛"));
    }

    @Test
    public void theClothesOrderCardOpensTheOrderPage() {
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        P03Support.await(2000);
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "定制球衣 红白主场款 ×12", View.FIND_VIEWS_WITH_TEXT);
        View order = found.get(0);
        while (!order.hasOnClickListeners()) {
            order = (View) order.getParent();
        }
        order.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(next), String.valueOf(next.getData()).startsWith("banmabang://web"));
        assertTrue(next.getData().getQueryParameter("url"), next.getData().getQueryParameter("url").endsWith("#/MyOrder?v=1&orderId=co1"));
    }
}
