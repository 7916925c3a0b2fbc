/*
 * Opens the mine tab of the home screen and checks what it shows for a signed-in user and for a
 * guest, and where two of its grid functions lead. mine() clicks the tab and reads the texts of
 * the newest fragment. function() calls mine() first, then clicks the grid cell whose texts
 * include a name and returns the intent that click started. Sessions other than s1, such as s4,
 * are registered in Backend.store() before login, because login only sets the client side.
 */
package homeshell;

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
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.home.BMHomeMainActivity;
import cn.solnoto.banma.activity.home.activity.VipOrderListActivity;
import cn.solnoto.banma.activity.user.BMUserTeamListActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: the profile card of the signed-in user, the function grid and the menu rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTabTest {

    @Before
    public void setUp() {
        HomeTestSupport.startBackend();
        HomeTestSupport.agreedStart();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static List<String> mine(BMHomeMainActivity activity) {
        activity.findViewById(R.id.myBtn).performClick();
        HomeTestSupport.await(1500);
        // The last fragment in the manager's list is taken to be the mine tab. This holds because
        // the tab is first opened by this click, which adds it last.
        View tab = activity.getSupportFragmentManager().getFragments().get(
                activity.getSupportFragmentManager().getFragments().size() - 1).getView();
        List<String> texts = new ArrayList<>();
        HomeTestSupport.texts(tab, texts);
        return texts;
    }

    /** The screen the function of the grid with that name starts. */
    private static Intent function(BMHomeMainActivity activity, String name) {
        mine(activity);
        // mine() has already opened the tab and waited, so the grid is laid out before its
        // children are searched.
        RecyclerView grid = activity.findViewById(R.id.functionRecyclerView);
        // Clearing the started activities drops anything started while the home was loading, so
        // the intent read at the end comes from the grid.
        shadowOf(activity).clearNextStartedActivities();
        for (int i = 0; i < grid.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            HomeTestSupport.texts(grid.getChildAt(i), texts);
            if (texts.contains(name)) {
                // There is no break, so every matching cell is clicked, and the intent returned is
                // the first one started.
                grid.getChildAt(i).performClick();
            }
        }
        // The result is null when no cell matched the name and nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheProfileAndItsFunctions() {
        HomeTestSupport.login("s1", "u1");
        // The nickname and gender are set on the user object that login placed in AccountManager,
        // before the activity is built, so the profile card reads them when it loads.
        app.util.AccountManager.getInstance().getUserValue().setNickName("张伟");
        app.util.AccountManager.getInstance().getUserValue().setGender("男");
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        HomeTestSupport.await(1000);
        List<String> texts = mine(activity);
        String shown = texts.toString();
        assertTrue(shown, texts.contains("张伟"));
        assertTrue(shown, texts.contains("我的"));
        assertTrue(shown, texts.contains("我的球队"));
        assertTrue(shown, texts.contains("我的照片"));
        assertTrue(shown, texts.contains("帮助中心"));
        RecyclerView grid = activity.findViewById(R.id.functionRecyclerView);
        // A positive height shows that the grid was measured and laid out, not only inflated.
        assertTrue(grid.getHeight() > 0);
    }

    @Test
    public void signedOutShowsTheLoginPrompt() {
        app.util.AccountManager.getInstance().setSessionValue(null);
        app.util.AccountManager.getInstance().setUserValue(null);
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        HomeTestSupport.await(1000);
        List<String> texts = mine(activity);
        assertTrue(texts.toString(), texts.contains("点击登录"));
    }

    @Test
    public void vipOrdersOpenTheVipOrderList() {
        HomeTestSupport.login("s1", "u1");
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        HomeTestSupport.await(1000);
        Intent next = function(activity, "VIP订单");
        // The VIP order function starts a URI intent with the banmabang scheme and the vip_order
        // host, which the manifest must resolve to VipOrderListActivity.
        assertEquals("banmabang", next.getData().getScheme());
        assertEquals("vip_order", next.getData().getHost());
        assertEquals(VipOrderListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void myTeamsListHerTeams() {
        // The backend is told that session s4 belongs to u4, so requests made with it return that
        // user's teams.
        Backend.store().sessions.put("s4", "u4");
        HomeTestSupport.login("s4", "u4");
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        HomeTestSupport.await(1000);
        Intent next = function(activity, "我的球队");

        assertEquals(BMUserTeamListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // The team list is built from the grid's intent, so it receives whatever the grid passed
        // to it.
        BMUserTeamListActivity list = Robolectric.buildActivity(BMUserTeamListActivity.class, next).setup().get();
        HomeTestSupport.await(2000);
        List<String> texts = new ArrayList<>();
        HomeTestSupport.texts(list.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("晨星足球队") && texts.contains("蓝鲸篮球队"));
    }
}
