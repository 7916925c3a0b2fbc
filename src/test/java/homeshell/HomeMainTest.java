/*
 * Robolectric tests of the main home activity at a fixed screen size, run against an in-process
 * backend started in setUp, after the start-up agreement step. Each test builds the activity and
 * waits fixed times for loading. It then finds the single visible tab fragment through shown() and
 * reads its texts, taps an entry or switches tabs. Intents the screen starts are checked by
 * startedScreen, which resolves them through the manifest and builds the resolved activity. Tests
 * that sign a user in clear the account in finally, so the guest state that other tests rely on is
 * restored.
 */
package homeshell;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.banma.activity.home.BMDiscoverFragment;
import cn.solnoto.banma.activity.home.BMHomeMainActivity;
import cn.solnoto.banma.activity.home.BMHomeMainV3Fragment;
import cn.solnoto.banma.activity.home.BMPersonalCenterFragment;
import cn.solnoto.banma.activity.home.BMShopFragment3;
import cn.solnoto.banma.activity.home.activity.BMLiveListActivity;
import cn.solnoto.banma.activity.team.BMTeamDynamicDetailActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.BMHotTeamActivity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: four tabs that switch, and the home feed from the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeMainTest {

    @Before
    public void setUp() {
        // The backend must be running before agreedStart, so anything agreedStart sets up can
        // already reach it.
        HomeTestSupport.startBackend();
        HomeTestSupport.agreedStart();
    }

    @After
    public void tearDown() {
        // Only the server is stopped; activities built in the tests are not torn down here.
        Backend.stop();
    }

    /** The one tab fragment shown now. */
    private static Fragment shown(BMHomeMainActivity activity) {
        Fragment shown = null;
        int count = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A tab counts as shown when it is added, not hidden, and sits in the main container;
            // other fragments the manager holds are ignored.
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.main_fragment) {
                shown = f;
                count++;
            }
        }
        // Exactly one must match, so this fails both when no tab is visible and when two tabs
        // overlap.
        assertEquals("one tab shown", 1, count);
        return shown;
    }

    @Test
    public void opensOnHomeAndSwitchesTabs() {
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        // await is a fixed delay, not a condition, so the feed must load within it.
        HomeTestSupport.await(500);
        assertTrue(shown(activity) instanceof BMHomeMainV3Fragment);
        assertTrue(activity.findViewById(R.id.homeBtn).isSelected());

        activity.findViewById(R.id.discoveryBtn).performClick();
        HomeTestSupport.await(300);
        assertTrue(shown(activity) instanceof BMDiscoverFragment);
        assertTrue(activity.findViewById(R.id.discoveryBtn).isSelected());

        activity.findViewById(R.id.shopBtn).performClick();
        HomeTestSupport.await(300);
        assertTrue(shown(activity) instanceof BMShopFragment3);

        activity.findViewById(R.id.myBtn).performClick();
        HomeTestSupport.await(300);
        assertTrue(shown(activity) instanceof BMPersonalCenterFragment);
        assertTrue(!activity.findViewById(R.id.homeBtn).isSelected());

        // back to home: the first home fragment is shown again, not a new one
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        activity.findViewById(R.id.homeBtn).performClick();
        HomeTestSupport.await(300);
        // Identity equality, together with exactly four fragments, shows that tabs are hidden and
        // shown again rather than recreated.
        assertTrue(shown(activity) == home);
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void homeFeedShowsBackendData() {
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        HomeTestSupport.await(2000);
        List<String> texts = new ArrayList<>();
        HomeTestSupport.texts(shown(activity).getView(), texts);
        // a hot team and a hot match of the seed data (GetMyHome4.json)
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("城市足球联赛"));
    }

    @Test
    public void aGuestOpensAHotTeamsPageFromTheHome() {
        // With session and user cleared, the home loads as a guest.
        AccountManager.getInstance().setSessionValue(null);
        AccountManager.getInstance().setUserValue(null);
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        HomeTestSupport.await(2000);
        // (晨星足球队 shows first on the 团购·定制 card, which opens its order)
        assertTrue(HomeTestSupport.tap(shown(activity).getView(), "雷霆足球俱乐部"));

        // the team page, with its games against 晨星足球队
        List<String> texts = startedScreen(BMTeamDynamicDetailActivity.class);
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
    }

    @Test
    public void theHotTeamsAndLiveTilesOpenTheirLists() {
        AccountManager.getInstance().setSessionValue(null);
        AccountManager.getInstance().setUserValue(null);
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        HomeTestSupport.await(2000);

        assertTrue(HomeTestSupport.tap(shown(activity).getView(), "热门球队"));
        // getNextStartedActivity removes the intent it returns, so the next call below sees only
        // the intent from the live-list tap.
        List<String> hotTeams = startedScreen(BMHotTeamActivity2.class);
        // the city's football teams, ranked
        assertTrue(hotTeams.toString(), hotTeams.contains("足球") && hotTeams.contains("晨星足球队"));

        assertTrue(HomeTestSupport.tap(shown(activity).getView(), "直播"));
        List<String> lives = startedScreen(BMLiveListActivity.class);
        assertTrue(lives.toString(), lives.contains("热门直播") && lives.contains("雷霆足球俱乐部"));
    }

    /** The texts of the screen the app started last, opened as the manifest resolves its intent, once it has loaded. */
    private static List<String> startedScreen(Class<? extends Activity> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent may not name a class, so the package manager's resolution must match the
        // expected activity before that activity is built with it.
        assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        HomeTestSupport.await(2000);
        List<String> texts = new ArrayList<>();
        HomeTestSupport.texts(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    @Test
    public void herTeamsTrainingShowsOnHerHome() {
        // 李娜 (u2) leads 蓝鲸篮球队, whose next activity is the Wednesday training
        Backend.store().sessions.put("s2", "u2");
        HomeTestSupport.login("s2", "u2");
        try {
            BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
            HomeTestSupport.await(2000);
            List<String> texts = new ArrayList<>();
            HomeTestSupport.texts(shown(activity).getView(), texts);
            assertTrue(texts.toString(), texts.contains("蓝鲸篮球队"));
            assertTrue(texts.toString(), texts.contains("队内训练"));
        } finally {
            AccountManager.getInstance().setSessionValue(null);
            AccountManager.getInstance().setUserValue(null);
        }
    }

    @Test
    public void theOrganisationCountShowsOnItsRow() throws Exception {
        HomeTestSupport.login("s1", "u1");
        try {
            BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
            activity.findViewById(R.id.myBtn).performClick();
            HomeTestSupport.await(1500);
            Fragment mine = shown(activity);
            // the count the organisation info answers (the stand-in's is 0), as two visits of the tab bring it
            Method showRedPoint = BMPersonalCenterFragment.class.getDeclaredMethod("showRedPoint", int.class);
            showRedPoint.setAccessible(true);
            showRedPoint.invoke(mine, 5);
            // After 5 and then 150, the row must hold only its label and "99+": counts above 99
            // are capped, and the second call replaces the first badge rather than adding one.
            showRedPoint.invoke(mine, 150);
            List<String> texts = new ArrayList<>();
            HomeTestSupport.texts(mine.getView().findViewById(R.id.committee_layout), texts);
            assertEquals(Arrays.asList("机构管理", "99+"), texts);
        } finally {
            AccountManager.getInstance().setSessionValue(null);
            AccountManager.getInstance().setUserValue(null);
        }
    }

    @Test
    public void mineStaysWhenTheServerListsNoSuchUser() {
        HomeTestSupport.login("s1", "u1");
        // the stand-in no longer holds the signed-in user: its user list answers empty
        Backend.store().users.remove("u1");
        try {
            BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
            activity.findViewById(R.id.myBtn).performClick();
            HomeTestSupport.await(1500);
            assertTrue(shown(activity) instanceof BMPersonalCenterFragment);
        } finally {
            AccountManager.getInstance().setSessionValue(null);
            AccountManager.getInstance().setUserValue(null);
        }
    }

    @Test
    public void theClothesOrderCardOpensTheOrderPage() {
        BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        HomeTestSupport.await(2000);
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "定制球衣 红白主场款 ×12", View.FIND_VIEWS_WITH_TEXT);
        View order = found.get(0);
        // The matched view is the text itself; the walk climbs parents until it reaches the view
        // with a click listener, which opens the order.
        while (!order.hasOnClickListeners()) {
            order = (View) order.getParent();
        }
        order.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(next), String.valueOf(next.getData()).startsWith("banmabang://web"));
        // The order page is a web deep link whose url query must end with the order route for
        // order co1.
        assertTrue(next.getData().getQueryParameter("url"), next.getData().getQueryParameter("url").endsWith("#/MyOrder?v=1&orderId=co1"));
    }

    @Test
    public void aVideoLikedOnceIsNotLikedAgain() {
        HomeTestSupport.login("s1", "u1");
        try {
            BMHomeMainActivity activity = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
            activity.findViewById(R.id.discoveryBtn).performClick();
            HomeTestSupport.await(1000);
            assertTrue(HomeTestSupport.tap(shown(activity).getView(), "视频"));
            HomeTestSupport.await(2000);
            View like = shown(activity).getView().findViewById(R.id.ll_like);
            like.performClick();
            HomeTestSupport.await(1000);
            assertEquals("点赞成功~", ShadowToast.getTextOfLatestToast());
            // The second click on the same like button must give the already-liked toast, not a
            // second success.
            like.performClick();
            HomeTestSupport.await(1000);
            assertEquals("已经赞过了~", ShadowToast.getTextOfLatestToast());
        } finally {
            AccountManager.getInstance().setSessionValue(null);
            AccountManager.getInstance().setUserValue(null);
        }
    }

    @Test
    public void oldFilesStayWhereTheyCannotMove() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File old = new File(root, "斑马邦/video.mp4");
        old.getParentFile().mkdirs();
        // One byte is enough to make a file that the activity might move.
        Files.write(old.toPath(), new byte[]{1});
        // The destination folder already exists before the activity starts.
        new File(root, "banmadata/斑马邦").mkdirs();
        // The activity runs its full lifecycle from create to destroy, and afterwards the old file
        // must still be in its original place.
        Robolectric.buildActivity(BMHomeMainActivity.class).setup().pause().stop().destroy();
        assertTrue(old.exists());
    }
}
