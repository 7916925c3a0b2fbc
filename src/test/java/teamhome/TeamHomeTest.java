/*
 * Drives the team home pages against the local backend, with u1 logged in by default. One group of
 * tests checks what the detail page shows: the team, its next game, its record rings and its feed.
 * Another group checks what its entry rows start. A third follows a join request and a post
 * through to the backend store. Tests that log in as another user first add that session to the
 * store, and they close their page through the controller so it does not reload for the next test.
 * Every test first waits for a text that marks the page as loaded, because data arrives after
 * setup.
 */
package teamhome;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;
import cn.solnoto.banma.activity.square.subject.BMCreateSubjectActivity;
import cn.solnoto.banma.activity.team.BMTeamDynamicDetailActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.BMTeamActivity;
import cn.solnoto.bmbase.widget.BMCircleProgressView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A team's home page shows the team, its next game and its honours. */
@RunWith(RobolectricTestRunner.class)
public class TeamHomeTest {

    @Before
    public void setUp() {
        TeamTestSupport.startBackend();
        TeamTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void showsTheTeamWithItsNextGameAndHonours() throws Exception {
        Intent intent = new Intent().putExtra("teamId", "1").putExtra("teamName", "晨星足球队");
        BMTeamDynamicDetailActivity activity = Robolectric.buildActivity(BMTeamDynamicDetailActivity.class, intent).setup().get();
        // The honour title is used as the sign that the page has loaded; the checks below read
        // whatever texts are on screen at that point.
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("城市足球联赛"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        // the next game: against 雷霆足球俱乐部 at 朝阳体育公园
        assertTrue(texts.toString(), texts.contains("雷霆足球俱乐部"));
        assertTrue(texts.toString(), texts.contains("朝阳体育公园5号场"));
        // no one has signed up for it yet, as its detail counts (报名0人)
        assertTrue(texts.toString(), texts.contains("(已报0人)"));
        assertTrue(texts.toString(), texts.contains("城市足球联赛"));
        // of its five games two are played, both lost 1:3: the rings show no win and two losses
        assertEquals("5", ((TextView) activity.findViewById(R.id.game_count)).getText().toString());
        BMCircleProgressView lose = activity.findViewById(R.id.lose_count);
        // The loss ring is awaited on its own, because its value can still be below its final
        // count when the page's texts are already in place.
        TeamTestSupport.waitFor(() -> lose.value == 2);
        assertEquals(2, lose.value);
        assertEquals(0, ((BMCircleProgressView) activity.findViewById(R.id.win_count)).value);
    }

    @Test
    public void theEntriesWordsOpenMembersAccountBookHistoryAlbumAndTeamInfo() throws Exception {
        Intent intent = new Intent().putExtra("teamId", "1").putExtra("teamName", "晨星足球队");
        BMTeamDynamicDetailActivity activity = Robolectric.buildActivity(BMTeamDynamicDetailActivity.class, intent).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("城市足球联赛"));

        // Each row pairs the label as it appears on screen, including the trailing " >" of the
        // team info row, with the deep link its tap must start.
        String[][] entries = {{"队员", "banmabang://teamuserlist"}, {"账本", "banmabang://teamaccount"},
                {"球队历史", "banmabang://teamhistorylist"}, {"相册", "banmabang://teammedia"}, {"球队信息 >", "banmabang://teaminfo"}};
        for (String[] entry : entries) {
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // intent its own tap started. A tap that started nothing gives null and fails on
            // getDataString.
            assertTrue(entry[0], TeamTestSupport.tap(activity, entry[0]));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(entry[0], entry[1], next.getDataString());
            // Every entry must carry the team id on, not only the link.
            assertEquals(entry[0], "1", next.getStringExtra("teamId"));
        }
    }

    @Test
    public void theFeedTabShowsTheTeamsPosts() throws Exception {
        Intent intent = new Intent().putExtra("teamId", "1").putExtra("teamName", "晨星足球队");
        BMTeamDynamicDetailActivity activity = Robolectric.buildActivity(BMTeamDynamicDetailActivity.class, intent).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("城市足球联赛"));

        // The feed tab has to be opened first; the post text shows only after this click.
        activity.findViewById(cn.solnoto.banma.home.R.id.rl_dynamic).performClick();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("本周六训练改到下午三点，大家准时到场"));
        assertTrue(TeamTestSupport.texts(activity).toString(),
                TeamTestSupport.texts(activity).contains("本周六训练改到下午三点，大家准时到场"));
    }

    @Test
    public void aSeededMemberSeesHerTeamAsAMember() throws Exception {
        // 陈静 plays in 晨星足球队: her team home shows no join row
        Backend.store().sessions.put("s4", "u4");
        // The s4 session was put into the store just above, so the backend accepts this login.
        TeamTestSupport.login("s4", "u4");
        Intent intent = new Intent().putExtra("teamId", "1").putExtra("teamName", "晨星足球队");
        ActivityController<BMTeamDynamicDetailActivity> controller = Robolectric.buildActivity(BMTeamDynamicDetailActivity.class, intent).setup();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(controller.get()).contains("城市足球联赛"));

        assertEquals(View.GONE, controller.get().findViewById(R.id.join_layout).getVisibility());
        // a team home left open would reload for the next test's user
        controller.pause().stop().destroy();
    }

    @Test
    public void aPlayerOutsideTheTeamAsksToJoinAndItsCaptainSeesTheRequest() throws Exception {
        // 陈静 is not in 雷霆足球俱乐部: 申请加入 > 申请入队 sends her request to its captain 王强
        Backend.store().sessions.put("s4", "u4");
        // s3 is registered as well because applicants() queries the backend as passport s3.
        Backend.store().sessions.put("s3", "u3");
        TeamTestSupport.login("s4", "u4");
        Intent intent = new Intent().putExtra("teamId", "3").putExtra("teamName", "雷霆足球俱乐部");
        ActivityController<BMTeamDynamicDetailActivity> controller = Robolectric.buildActivity(BMTeamDynamicDetailActivity.class, intent).setup();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(controller.get()).contains("申请加入"));
        assertTrue(TeamTestSupport.tap(controller.get(), "申请加入"));
        // The first dialog is a list. Item 0 opens a second dialog holding the content field, and
        // getLatestDialog then returns that second dialog.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        android.app.AlertDialog apply = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.content)).setText("我踢中场");
        apply.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();

        TeamTestSupport.waitFor(() -> applicants("3").contains("陈静"));
        assertTrue(applicants("3").toString(), applicants("3").contains("陈静"));
        // Rules out the toast the app shows when the backend has no route for the join call, so
        // the request did reach a real route.
        assertFalse(ShadowToast.showedToast("接口不存在: BMUserApplyJoinBMTeam.json"));
        controller.pause().stop().destroy();
    }

    // who asks to join the team, as its captain 王强 (s3) reads them
    @SuppressWarnings("unchecked")
    private static List<String> applicants(String teamId) {
        // Calls the member route in process against the same store the screens use, so no HTTP
        // request is involved. The names sit under messages.data.applyPlayers, and if that shape
        // changes a cast or a null lookup fails.
        Map<String, Object> answer = (Map<String, Object>) backend.MemberRoutes.route("getBMTeamUserList",
                Map.of("teamId", teamId, "passport", "s3"), Backend.store());
        List<String> names = new java.util.ArrayList<>();
        for (Map<String, Object> user : (List<Map<String, Object>>) ((Map<String, Object>) ((Map<String, Object>) answer.get("messages")).get("data")).get("applyPlayers")) {
            names.add((String) user.get("nickName"));
        }
        return names;
    }

    @Test
    public void aPostPublishedFromTheTeamHomeShowsInItsFeed() throws Exception {
        // the team home's "+" → 发起图文 opens the post screen with the team (forumCategoryId 3)
        BMCreateSubjectActivity post = Robolectric.buildActivity(BMCreateSubjectActivity.class,
                new Intent().putExtra("forumCategoryId", "3").putExtra("teamId", "1")).setup().get();
        ((EditText) post.findViewById(R.id.remark)).setText("周日下午加练定位球");
        post.findViewById(R.id.btn_publish).performClick();
        // layout_2 turning visible is taken as the sign that publishing has finished. The team
        // page is built only after that, so its feed can already hold the post.
        TeamTestSupport.waitFor(() -> post.findViewById(R.id.layout_2).getVisibility() == View.VISIBLE);

        Intent intent = new Intent().putExtra("teamId", "1").putExtra("teamName", "晨星足球队");
        BMTeamDynamicDetailActivity activity = Robolectric.buildActivity(BMTeamDynamicDetailActivity.class, intent).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("城市足球联赛"));
        activity.findViewById(R.id.rl_dynamic).performClick();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("周日下午加练定位球"));
        assertTrue(TeamTestSupport.texts(activity).toString(), TeamTestSupport.texts(activity).contains("周日下午加练定位球"));
        // 公开可见, the screen's default: the post is one of the circle's (发现 > 球友圈) too
        assertTrue(Backend.store().subjects.values().stream().anyMatch(subject -> "周日下午加练定位球".equals(subject.get("content"))
                && "3".equals(subject.get("forumCategoryId"))));
    }

    @Test
    public void theTabbedTeamPageShowsTheTeamsData() throws Exception {
        BMTeamActivity activity = Robolectric.buildActivity(BMTeamActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        // Waits on both the record and the name, so that neither assertion below races the load.
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("2场")
                && TeamTestSupport.texts(activity).contains("晨星足球队"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("2场"));
        // 0% follows from no wins in the two games played.
        assertTrue(texts.toString(), texts.contains("0%"));
    }
}
