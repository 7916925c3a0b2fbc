/*
 * Robolectric tests of a match's organiser page, reached by loading match m1's detail and tapping
 * its manage button. MatchTestSupport starts the backend, signs users in and follows each started
 * activity to its controller. From the organiser page, the tests tap services by their labels and
 * check that each screen started shows m1's data. They also check that changes a screen makes
 * reach the backend's store. Two tests build a widget or a preview activity by hand, and one signs
 * in as a second user to check that the manage tap starts no activity and shows a dialog.
 */
package matchmanage;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.norvaria.skybase.widget.SkyItemDescSwitchBtnView;
import backend.Backend;
import cn.solnoto.banma.activity.match.BMGetMatchPlayerListActivity;
import cn.solnoto.banma.activity.match.BMMatchDetailActivity;
import cn.solnoto.banma.activity.match.BMMatchItemDetailActivity;
import cn.solnoto.banma.activity.match.BMMatchRollCallSettingActivity;
import cn.solnoto.banma.activity.match.BMMatchScheduleListActivity;
import cn.solnoto.banma.activity.match.MatchVideoPreviewActivity;
import cn.solnoto.banma.activity.match.model.BMMatchGroupItemModel;
import cn.solnoto.banma.activity.match.model.BMMatchItemUIModel;
import cn.solnoto.banma.activity.match.view.BMMatchManageGroupUiItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.ui.BMMatchInfoActivity;
import cn.solnoto.banma.match.ui.BMMatchManageDetail4Activity;
import cn.solnoto.banma.match.widget.BMMatchServiceGroupView;
import cn.solnoto.bmbase.model.BMVideoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The organiser's management page of a match, opened from the match's 赛事管理: its services open
 * their screens by their links, with the match.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchManageTest {

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The detail of 城市足球联赛, loaded, its 赛事管理 tapped. */
    private static BMMatchDetailActivity tapManage() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMMatchDetailActivity.class).putExtra("matchId", "m1");
        BMMatchDetailActivity detail = MatchTestSupport.tracked(Robolectric.buildActivity(BMMatchDetailActivity.class, intent).setup().get());
        // The manage tap waits until the detail shows the match name, so the button acts on loaded
        // data.
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(detail).contains("城市足球联赛"));
        detail.findViewById(R.id.manage).performClick();
        return detail;
    }

    private static ActivityController<BMMatchManageDetail4Activity> manage() throws InterruptedException {
        // The sign-in happens before the detail is built, so the manage tap is made as u1. routed
        // then gives the controller of the activity the tap started.
        MatchTestSupport.login("s1", "u1");
        ActivityController<BMMatchManageDetail4Activity> manage = MatchTestSupport.routed(tapManage(), BMMatchManageDetail4Activity.class);
        // The page counts as loaded when a service label appears.
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(manage.get()).contains("成绩录入"));
        return manage;
    }

    private static <T extends android.app.Activity> T open(BMMatchManageDetail4Activity manage, String service, Class<T> screen, String shows)
            throws InterruptedException {
        // Taps the service label and follows the activity it started. If the screen is wrong or
        // empty, the wait and assert fail here with the screen's full text.
        MatchTestSupport.clickText(manage, service);
        T activity = MatchTestSupport.routed(manage, screen).get();
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(activity).contains(shows));
        assertTrue(MatchTestSupport.texts(activity).toString(), MatchTestSupport.texts(activity).contains(shows));
        return activity;
    }

    private static SkyItemDescSwitchBtnView rollCallSwitch(View view) {
        if (view instanceof SkyItemDescSwitchBtnView) {
            return (SkyItemDescSwitchBtnView) view;
        }
        // The instanceof in the loop guard makes the loop run zero times for a plain view, so a
        // leaf without the switch returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SkyItemDescSwitchBtnView found = rollCallSwitch(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // The page data the services grid shows
    private static Object services(BMMatchManageDetail4Activity manage) {
        try {
            // Reaches the private mServices view and its mData field by reflection. If a field is
            // renamed, the lookup fails and becomes an AssertionError that fails the test.
            java.lang.reflect.Field services = BMMatchManageDetail4Activity.class.getDeclaredField("mServices");
            services.setAccessible(true);
            java.lang.reflect.Field data = BMMatchServiceGroupView.class.getDeclaredField("mData");
            data.setAccessible(true);
            return data.get(services.get(manage));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theOrganisersServicesOpenTheirScreensForTheMatch() throws Exception {
        BMMatchManageDetail4Activity manage = manage().get();
        List<String> texts = MatchTestSupport.texts(manage);
        // Three of the organiser's service labels must be present before any of them is tapped.
        assertTrue(texts.toString(), texts.contains("赛事信息") && texts.contains("检录设置") && texts.contains("赛事直播"));

        // Every open taps the same management page, which stays in place while the screens it
        // starts are followed.
        open(manage, "赛事信息", BMMatchInfoActivity.class, "城市足球联赛");
        // the roster of the entered team 晨星, and the results of the league's game played
        open(manage, "球员名单", BMGetMatchPlayerListActivity.class, "8 - 陈静");
        open(manage, "成绩录入", BMMatchItemDetailActivity.class, "雷霆足球俱乐部");
    }

    @Test
    public void theRollCallSavedShowsOnReturnAndOpensTheSchedule() throws Exception {
        ActivityController<BMMatchManageDetail4Activity> manage = manage();
        BMMatchRollCallSettingActivity setting = open(manage.get(), "检录设置", BMMatchRollCallSettingActivity.class, "去检录");
        rollCallSwitch(setting.getWindow().getDecorView()).setCheck(true);
        // Passes once m1's rollCall holds the Integer 1. A null, or a 1 stored as another type
        // such as Long, never equals it.
        MatchTestSupport.waitFor(() -> Integer.valueOf(1).equals(Backend.store().matches.get("m1").get("rollCall")));
        // back on the management page, which loads its services again
        setting.finish();
        // The services data is captured before resume, so the wait below detects the reload as a
        // new object rather than by comparing content.
        Object shown = services(manage.get());
        // Pausing and resuming the controller drives the lifecycle that a return to the page goes
        // through.
        manage.pause().resume();
        MatchTestSupport.waitFor(() -> services(manage.get()) != shown);

        setting = open(manage.get(), "检录设置", BMMatchRollCallSettingActivity.class, "去检录");
        // The reopened setting must read the saved value back and show the switch on.
        assertTrue(rollCallSwitch(setting.getWindow().getDecorView()).isChecked());
        MatchTestSupport.clickText(setting, "去检录");
        BMMatchScheduleListActivity schedule = MatchTestSupport.routed(setting, BMMatchScheduleListActivity.class).get();
        assertEquals("m1", schedule.getIntent().getStringExtra("matchId"));
        // its rows name the sides of the match's games
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(schedule).contains("雷霆足球俱乐部"));
        assertTrue(MatchTestSupport.texts(schedule).toString(), MatchTestSupport.texts(schedule).contains("雷霆足球俱乐部"));
    }

    @Test
    public void publishingAnswersPublished() throws Exception {
        BMMatchManageDetail4Activity manage = manage().get();
        MatchTestSupport.clickText(manage, "发布赛事");
        // Waits for any toast to appear, then checks that it is the publish message.
        MatchTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("赛事已发布", ShadowToast.getTextOfLatestToast());
        // assertEquals(1, Object) compares against the boxed Integer 1, so the store must hold an
        // Integer.
        assertEquals(1, Backend.store().matches.get("m1").get("published"));
    }

    @Test
    public void theServicesGridPutsItsTitleOnARowOfItsOwn() {
        BMMatchManageGroupUiItemView view = new BMMatchManageGroupUiItemView(RuntimeEnvironment.getApplication());
        BMMatchGroupItemModel group = new BMMatchGroupItemModel();
        BMMatchItemUIModel item = new BMMatchItemUIModel();
        item.setTitle("赛程管理");
        item.setIcon("http://example.com/i.png");
        group.setTitle("赛事管理");
        group.setItems(Collections.singletonList(item));
        view.setupView(group);
        // The width is exactly 400 px and the height at most 800. Without measure and layout, the
        // RecyclerView would have no cells to find.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 400, view.getMeasuredHeight());
        // the first service starts the row under the title
        View cell = MatchTestSupport.find(view, "赛程管理");
        // Climbs from the label to the cell that is the RecyclerView's direct child, whose left
        // edge is its place in the row.
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        // A left of 0 means the first service starts at the row's edge rather than beside the
        // group title.
        assertEquals(0, cell.getLeft());
    }

    @Test
    public void theVideoPreviewShowsTheFirstOfTheVideos() {
        BMVideoModel video = new BMVideoModel();
        video.setUrl("http://example.com/v1.mp4");
        ArrayList<BMVideoModel> videos = new ArrayList<>();
        videos.add(video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchVideoPreviewActivity.class)
                .putParcelableArrayListExtra("videoList", videos).putExtra("gameId", "g1");
        // visible() attaches and shows the window after setup(), before the texts are read.
        MatchVideoPreviewActivity preview = Robolectric.buildActivity(MatchVideoPreviewActivity.class, intent).setup().visible().get();
        // With one video in the list, the counter must read position 1 of 1.
        assertTrue(MatchTestSupport.texts(preview).toString(), MatchTestSupport.texts(preview).contains("1/1"));
    }

    @Test
    public void someoneElseIsOfferedToApply() throws Exception {
        // Registers session s2 for u2 in the backend's store before signing in with it.
        Backend.store().sessions.put("s2", "u2");
        MatchTestSupport.login("s2", "u2");
        // the apply form is filled with the user's name
        app.util.AccountManager.getInstance().getUserValue().setNickName("李娜");
        BMMatchDetailActivity detail = tapManage();
        // getNextStartedActivity must return null, meaning the tap made as u2 started no activity,
        // and a dialog must be showing instead.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
