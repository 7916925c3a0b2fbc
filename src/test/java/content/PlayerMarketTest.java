/*
 * Tests the player market against a test backend: the two-tab list of team and player posts with
 * its district filter, the forms for publishing a team's recruit post and a player's seek-team
 * post, the district picker, and editing an existing post. setUp starts the backend, makes the
 * user a football player and sets the market city to the store's area, which the lists, forms and
 * stored posts depend on. Tests drive views directly, answer the child screens the forms start
 * with receiveResult or onActivityResult, and check the posts kept by ContentRoutes.markets().
 * After each activity is built it is registered with AppUtils.setTopActivity.
 */
package content;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AccountManager;
import backend.Backend;
import backend.ContentRoutes;
import backend.Store;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.square.market.activity.BMAreaCheckboxActivity;
import cn.solnoto.banma.activity.square.market.activity.BMMarketTeamInfoActivity;
import cn.solnoto.banma.activity.square.market.activity.BMMarketUserInfoActivity;
import cn.solnoto.banma.activity.square.market.fragment.BMMarketListFragment;
import cn.solnoto.banma.activity.transfer.activity.BMTransferActivity;
import cn.solnoto.banma.activity.user.BMUserTeamListActivity;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.widget.BMPhotoFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player market: the city's team and player posts in two tabs, filtered by district. */
@RunWith(RobolectricTestRunner.class)
public class PlayerMarketTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
        // The seek-team post sends this sport type, checked as "足球" in
        // aPlayerPublishesThatHeSeeksATeam.
        AccountManager.getInstance().getUserValue().setSportType("足球");
        Area city = new Area();
        city.setId(Store.AREA_ID);
        city.setName(Store.AREA_NAME);
        // The city set here is sent as favorCity, e.g. Store.AREA_ID followed by "|" in the
        // recruit test.
        BMAreaDataManager.getInstance().setMarketArea(city);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Depth-first search for the first TextView whose text contains text as a substring; null when
     * none does, which lets tests assert both presence and absence.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theTabsListTheCitysPostsAndTheDistrictFilterNarrowsThem() {
        BMTransferActivity activity = Robolectric.buildActivity(BMTransferActivity.class).setup().get();
        app.common.AppUtils.setTopActivity(activity);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Fragment 0 lists the team posts and fragment 1 the player posts.
        assertEquals(2, fragments.size());
        BMMarketListFragment teams = (BMMarketListFragment) fragments.get(0);
        BMMarketListFragment players = (BMMarketListFragment) fragments.get(1);
        // Both tabs are refreshed explicitly, then the test waits until each adapter holds its one
        // post.
        teams.refresh();
        players.refresh();
        ContentTestSupport.waitFor(() -> teams.myAdapter.getCount() == 1 && players.myAdapter.getCount() == 1);
        ListView list = teams.listView;
        // A null convertView makes the adapter build a fresh row.
        View team = teams.myAdapter.getView(0, null, list);
        assertNotNull(withText(team, "雷霆足球俱乐部招前锋"));
        // The post's positions are shown separated by a space.
        assertNotNull(withText(team, "前锋 中场"));
        View player = players.myAdapter.getView(0, null, players.listView);
        assertNotNull(withText(player, "中场球员找球队"));
        assertNotNull(withText(player, "陈静"));

        // the publish menu, beside the tabs in the title bar (not under them), opens the 'player seeks team' form
        View publish = activity.getTitleBar().findViewWithTag("1001");
        // The publish view's grandparent holds the tab strip as its last child.
        ViewGroup bar = (ViewGroup) publish.getParent().getParent();
        View strip = bar.getChildAt(bar.getChildCount() - 1);
        // The strip must have a width and end at or before the left edge of the publish view's
        // parent; on failure the message prints both edges.
        assertTrue(strip.getRight() + " " + publish.getLeft(), strip.getWidth() > 0 && strip.getRight() <= ((View) publish.getParent()).getLeft());
        publish.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_exercise).performClick();
        // The 'player seeks team' menu entry opens the user-info form by URI and expects a result
        // back.
        assertEquals("banmabang://marketuserinfo", shadowOf(activity).getNextStartedActivityForResult().intent.getDataString());

        // the district menu offers the city's districts; 徐汇区 has no team post
        activity.findViewById(R.id.city_btn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        BMPhotoFactory districts = (BMPhotoFactory) menu.getContentView();
        // The popup lists 4 rows, and row 2 is the district that the label then shows.
        assertEquals(4, districts.listView.getAdapter().getCount());
        districts.listView.performItemClick(null, 2, 2);
        assertEquals("徐汇区", ((TextView) activity.findViewById(R.id.city_name)).getText().toString());
        // Both the adapter and the list view must be empty, so the shown list has caught up with
        // the filter; the one player post stays, as its area is that same district.
        ContentTestSupport.waitFor(() -> teams.myAdapter.getCount() == 0 && teams.listView.getCount() == 0);
        assertEquals(1, players.myAdapter.getCount());
    }

    @Test
    public void aRecycledPlayerRowShowsNoTagsOfThePostBefore() {
        // a second player post that names no skills, newest of the list
        Map<String, Object> bare = new java.util.HashMap<>(ContentRoutes.markets().get("mk2"));
        bare.put("id", "mk3");
        bare.put("title", "后卫找球队");
        bare.put("tag", "");
        ContentRoutes.markets().put("mk3", bare);
        BMTransferActivity activity = Robolectric.buildActivity(BMTransferActivity.class).setup().get();
        app.common.AppUtils.setTopActivity(activity);
        BMMarketListFragment players = (BMMarketListFragment) activity.getSupportFragmentManager().getFragments().get(1);
        players.refresh();
        ContentTestSupport.waitFor(() -> players.myAdapter.getCount() == 2);
        // Position 1 holds the older post, whose tags include "传球准".
        View row = players.myAdapter.getView(1, null, players.listView);
        assertNotNull(withText(row, "传球准"));
        // the list hands the row of 中场球员找球队 back for 后卫找球队
        View recycled = players.myAdapter.getView(0, row, players.listView);
        assertNotNull(withText(recycled, "后卫找球队"));
        assertEquals(null, withText(recycled, "传球准"));
    }

    private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        app.common.AppUtils.setTopActivity(activity);
        return activity;
    }

    private static Map<String, Object> newestPost() {
        List<Map<String, Object>> posts = new ArrayList<>(ContentRoutes.markets().values());
        // Takes the last value in the map's iteration order as the newest post.
        return posts.get(posts.size() - 1);
    }

    @Test
    public void aTeamManagerPublishesARecruitPostForHisTeam() {
        BMMarketTeamInfoActivity activity = start(BMMarketTeamInfoActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.title_view)).setText("晨星足球队招后卫");
        ((EditText) activity.findViewById(R.id.remark)).setText("每周日上午比赛");

        // the team comes from the user's team list, which offers the teams he manages
        activity.findViewById(R.id.team).performClick();
        Intent pickTeam = shadowOf(activity).getNextStartedActivity();
        // The team list is opened with a copy of the intent the form started, and its result
        // intent is fed back to the form.
        BMUserTeamListActivity teams = start(BMUserTeamListActivity.class, new Intent(pickTeam));
        teams.refresh();
        ListView teamList = teams.findViewById(R.id.list_view);
        ContentTestSupport.waitFor(() -> teamList.getAdapter().getCount() == 1);
        teamList.performItemClick(teamList.getAdapter().getView(0, null, teamList), 0, 0);
        shadowOf(activity).receiveResult(pickTeam, Activity.RESULT_OK, shadowOf(teams).getResultIntent());
        // The form is registered as top activity again after the team list was.
        app.common.AppUtils.setTopActivity(activity);
        assertEquals("晨星足球队", ((BMTitleDescView) activity.findViewById(R.id.team)).getDesc());

        // a football team names the positions it needs; the district picker answers the areas
        activity.findViewById(R.id.position).performClick();
        // The trailing "|" of the position answer is dropped and the space-separated districts
        // become "|"-separated, as the assertions below show.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("position", "后卫|门将|"));
        activity.findViewById(R.id.area).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("childArea", "朝阳区 西城区"));

        // The title-bar view tagged "1245" publishes; the activity finishes with RESULT_OK once
        // the backend has stored the post.
        activity.getTitleBar().findViewWithTag("1245").performClick();
        ContentTestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Map<String, Object> post = newestPost();
        assertEquals("bm_team", post.get("type"));
        assertEquals("1", post.get("teamId"));
        assertEquals("晨星足球队招后卫", post.get("title"));
        assertEquals("后卫|门将", post.get("needStrengthenPosition"));
        assertEquals("朝阳区|西城区", post.get("favorArea"));
        assertEquals(Store.AREA_ID + "|", post.get("favorCity"));
    }

    @Test
    public void aPlayerPublishesThatHeSeeksATeam() {
        BMMarketUserInfoActivity activity = start(BMMarketUserInfoActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.title_view)).setText("前锋找周末球队");
        ((EditText) activity.findViewById(R.id.remark)).setText("速度快，能踢满全场");
        activity.findViewById(R.id.duration).performClick();
        // Confirming the duration dialog without changing it stores "小于1年" as sportAge; idling the
        // main looper runs the work the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.position).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("position", "前锋"));
        activity.findViewById(R.id.feature).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("tag", "速度快|射门准"));
        activity.findViewById(R.id.contact_number).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("message", "13800000001"));

        // the last required field is missing: nothing is sent
        activity.getTitleBar().findViewWithTag("1245").performClick();
        assertTrue(ShadowToast.showedToast("请输入 期望活动的区域"));
        activity.findViewById(R.id.area).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("childArea", "海淀区"));

        activity.getTitleBar().findViewWithTag("1245").performClick();
        ContentTestSupport.waitFor(activity::isFinishing);
        Map<String, Object> post = newestPost();
        assertEquals("bm_user", post.get("type"));
        assertEquals("u1", post.get("createUser"));
        assertEquals("前锋找周末球队", post.get("title"));
        assertEquals("前锋", post.get("position"));
        assertEquals("速度快|射门准", post.get("tag"));
        assertEquals("小于1年", post.get("sportAge"));
        assertEquals("13800000001", post.get("contactNumber"));
        assertEquals("足球", post.get("sportType"));
        assertEquals("海淀区", post.get("favorArea"));
    }

    @Test
    public void aRefusedPublishShowsWhyAndLetsTheUserRetry() {
        BMMarketTeamInfoActivity activity = start(BMMarketTeamInfoActivity.class, new Intent());
        View publish = activity.getTitleBar().findViewWithTag("1245");
        publish.performClick();
        // An empty form is refused first for its missing title.
        assertTrue(ShadowToast.showedToast("请输入 主题"));

        ((EditText) activity.findViewById(R.id.title_view)).setText("雷霆足球俱乐部招前锋");
        ((EditText) activity.findViewById(R.id.remark)).setText("欢迎加入");
        // 雷霆足球俱乐部 is not u1's team to manage
        activity.onActivityResult(BMMarketTeamInfoActivity.TEAM_REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra("teamName", "雷霆足球俱乐部").putExtra("teamId", "3").putExtra("teamType", "足球")
                .putExtra("establishDateTime", "2020-03-01 00:00:00"));
        activity.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("position", "前锋|"));
        activity.onActivityResult(153, Activity.RESULT_OK, new Intent().putExtra("childArea", "朝阳区"));
        int posts = ContentRoutes.markets().size();
        publish.performClick();
        // The publish button is disabled while the request is pending and enabled again after the
        // refusal, which leaves the form open and the store unchanged.
        assertFalse(publish.isEnabled());
        ContentTestSupport.waitFor(() -> ShadowToast.showedToast("只有球队管理员可以发布招人"));
        assertTrue(publish.isEnabled());
        assertFalse(activity.isFinishing());
        assertEquals(posts, ContentRoutes.markets().size());
    }

    @Test
    public void theDistrictPickerOffersTheCitysDistrictsAndAnswersAtMostTwo() {
        // The caller passes the already chosen district and the city whose districts are listed.
        BMAreaCheckboxActivity activity = start(BMAreaCheckboxActivity.class,
                new Intent().putExtra("area", "浦东新区").putExtra("cityId", Store.AREA_ID));
        ListView list = activity.findViewById(R.id.list_view);
        ContentTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View pudong = list.getAdapter().getView(0, null, list);
        assertNotNull(withText(pudong, "浦东新区"));
        // the district the caller had chosen comes checked
        assertTrue(((CheckBox) pudong.findViewById(R.id.checkbox)).isChecked());
        // Checking row 2 makes two districts checked, so the click on row 1 that follows is
        // refused.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // a third district is not taken
        View xuhui = list.getAdapter().getView(1, null, list);
        list.performItemClick(xuhui, 1, 1);
        assertFalse(((CheckBox) xuhui.findViewById(R.id.checkbox)).isChecked());

        // The title-bar view tagged "1000" confirms; names come back space-separated and each code
        // is followed by "|".
        activity.getTitleBar().findViewWithTag("1000").performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("浦东新区 静安区", result.getStringExtra("childArea"));
        assertEquals("310115|310106|", result.getStringExtra("childCode"));
    }

    @Test
    public void aPlayerEditsHisPostAndKeepsWhatHeDidNotChange() {
        // 陈静 (u4) opens her post from its page, which passes the post's id and city
        Backend.store().sessions.put("s4", "u4");
        // Session s4 is mapped to u4 and the account uses both, so the edit is made as the post's
        // owner.
        AccountManager.getInstance().setSessionId("s4");
        AccountManager.getInstance().getUserValue().setId("u4");
        BMMarketUserInfoActivity activity = start(BMMarketUserInfoActivity.class,
                new Intent().putExtra("marketId", "mk2").putExtra("cityId", Store.AREA_ID));
        EditText title = activity.findViewById(R.id.title_view);
        // The form is filled from the stored post only after the backend answers, so the test
        // waits for the title.
        ContentTestSupport.waitFor(() -> "中场球员找球队".equals(title.getText().toString()));
        assertEquals("中场", ((BMTitleDescView) activity.findViewById(R.id.position)).getDesc());
        assertEquals("徐汇区", ((BMTitleDescView) activity.findViewById(R.id.area)).getDesc());

        // Only the title changes; the checks after saving show the tags, sport age and area kept
        // their stored values.
        title.setText("中场球员找周末球队");
        activity.getTitleBar().findViewWithTag("1245").performClick();
        ContentTestSupport.waitFor(activity::isFinishing);
        Map<String, Object> post = ContentRoutes.markets().get("mk2");
        assertEquals("中场球员找周末球队", post.get("title"));
        assertEquals("传球准|跑动积极", post.get("tag"));
        assertEquals("3~5年", post.get("sportAge"));
        assertEquals("徐汇区", post.get("favorArea"));
    }
}
