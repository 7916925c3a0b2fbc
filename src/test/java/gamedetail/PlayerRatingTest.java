/*
 * Tests rating and attendance for game g3. setUp marks u1 and u4 as having played by calling the
 * participation route with u3's passport. rateChenJing signs in u1, opens
 * PlayerRatingListActivity, finds the PlayerRatingPage through page, opens the rating dialog for
 * u4 and waits until its stats form is visible. The tests then submit or refuse a rating and read
 * ratingOf and statsOf from the store. The remaining tests open BMGameDetailActivity2 and
 * BMGameUserListActivity3 to check that the 评选 tab and the attendance list agree on who played.
 */
package gamedetail;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.GameDetailRoutes;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.BMGameDetailActivity2;
import cn.solnoto.banma.ui.comment.PlayerRatingListActivity;
import cn.solnoto.banma.ui.comment.PlayerRatingPage;
import cn.solnoto.banma.widget.EvaluationInputDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rating the players of a played game (PlayerRatingListActivity, EvaluationInputDialog): g3, where t3 beat
 * t1 five days ago; u1 and u4 of t1 played, u3 did not.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerRatingTest {

    private ActivityController<PlayerRatingListActivity> controller;

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        GameTestSupport.initSdks();
        // Registers u3's session so the route call below can use passport s3.
        Backend.store().sessions.put("s3", "u3");
        Map<String, String> p = new HashMap<>();
        p.put("passport", "s3");
        p.put("gameId", "g3");
        // addIds is a comma-separated list ending in a comma; here it names u1 and u4 for g3.
        p.put("addIds", "u1,u4,");
        // Calling the route directly writes the store with no screen or HTTP round trip, so
        // participation exists before any activity opens.
        GameDetailRoutes.route("UpdateBMGameUserParticipation.json", p, Backend.store());
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        GameTestSupport.waitFor(() -> false);
        Backend.stop();
    }

    private PlayerRatingListActivity open() {
        controller = Robolectric.buildActivity(PlayerRatingListActivity.class, new Intent()
                .putExtra("EXTRA_GAME_ID", "g3").putExtra("EXTRA_TEAM_ID", "1")
                .putExtra("EXTRA_END_DATE", (String) Backend.store().games.get("g3").get("endDate"))).setup();
        return controller.get();
    }

    /** The captain of t1 opens the ratings and the rating form of 陈静 (u4). */
    private EvaluationInputDialog rateChenJing() throws Exception {
        GameTestSupport.login("s1", "u1");
        PlayerRatingListActivity activity = open();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("陈静"));
        // These counts confirm that setUp's participation write is visible before any rating is
        // made.
        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("出勤球员2"));
        assertTrue(GameTestSupport.texts(activity).contains("未到球员1"));

        // u4 is the second of the players who attended (u1, u4)
        page(activity.getWindow().getDecorView()).onItemClick(1);
        // The latest dialog is taken as the one the item click opened; the message shows what was
        // found if it is not the rating dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof EvaluationInputDialog);
        // the form is ready once the player's counts are in (the captain may enter them)
        GameTestSupport.waitFor(() -> dialog.findViewById(R.id.sports_stats_layout).getVisibility() == View.VISIBLE);
        // Confirms that the form belongs to u4 before the tests fill it in.
        assertEquals("陈静", ((android.widget.TextView) dialog.findViewById(R.id.tv_name2)).getText().toString());
        return (EvaluationInputDialog) dialog;
    }

    @Test
    public void theCaptainRatesATeammateWithTagsReviewAndGoals() throws Exception {
        EvaluationInputDialog dialog = rateChenJing();

        // Clicking star_4 ends up as score 8 in the store, as asserted below.
        dialog.findViewById(R.id.star_4).performClick();
        // The chosen tag is stored by id, and the assertion below expects "7" for this one.
        GameTestSupport.tapIn(dialog.getWindow().getDecorView(), "传球精准");
        ((EditText) dialog.findViewById(R.id.dialog_et_evaluation)).setText("跑动积极");
        ((EditText) dialog.findViewById(R.id.et_goal)).setText("1");
        dialog.findViewById(R.id.dialog_submit).performClick();
        // ratingOf is keyed by game, rated player u4 and rater u1. It stays null until the submit
        // lands.
        GameTestSupport.waitFor(() -> GameDetailRoutes.ratingOf(Backend.store(), "g3", "u4", "u1") != null);

        Map<String, Object> rating = GameDetailRoutes.ratingOf(Backend.store(), "g3", "u4", "u1");
        assertEquals(8, rating.get("score"));
        assertEquals("7", rating.get("tags"));
        assertEquals("跑动积极", rating.get("review"));
        // The goal typed into et_goal is stored in u4's stats for the game, not in the rating.
        assertEquals(1, GameDetailRoutes.statsOf(Backend.store(), "g3", "u4").get("goalCount"));
        // the list shows the new average
        PlayerRatingListActivity activity = controller.get();
        // With one rating of 8 the average shows as 8.0. The list refreshes after the submit, so
        // that text is awaited.
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("8.0"));
        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("1队友评价  "));
    }

    @Test
    public void noStarsIsNoRating() throws Exception {
        EvaluationInputDialog dialog = rateChenJing();

        dialog.findViewById(R.id.dialog_submit).performClick();
        // The full wait gives any request sent by mistake time to reach the store before the null
        // check below.
        GameTestSupport.waitFor(() -> false);

        assertTrue(ShadowToast.showedToast("请评分"));
        assertEquals(null, GameDetailRoutes.ratingOf(Backend.store(), "g3", "u4", "u1"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void someoneOutsideTheTeamSeesNoPlayers() throws Exception {
        // u2 plays in t2 only
        Backend.store().sessions.put("s2", "u2");
        GameTestSupport.login("s2", "u2");
        PlayerRatingListActivity activity = open();
        // The non-member text shows that the list has loaded; after that, player names and counts
        // must be absent.
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("你不是队员，队员可以查看&评选"));

        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("你不是队员，队员可以查看&评选"));
        assertFalse(GameTestSupport.texts(activity).contains("陈静"));
        assertFalse(GameTestSupport.texts(activity).contains("出勤球员2"));
    }

    @Test
    public void theReviewTabOfTheGameDetailListsWhoPlayed() throws Exception {
        GameTestSupport.login("s1", "u1");
        ActivityController<BMGameDetailActivity2> detail = Robolectric.buildActivity(BMGameDetailActivity2.class, new Intent()
                .putExtra("gameId", "g3").putExtra("teamId", "1").putExtra("type", "game")).setup();
        try {
            BMGameDetailActivity2 activity = detail.get();
            // The 评选 tab appears once the detail has loaded. Tapping it shows the same attendance
            // counts as the list screen.
            GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("评选"));
            GameTestSupport.tap(activity, "评选");
            GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("出勤球员2"));

            assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("出勤球员2"));
            assertTrue(GameTestSupport.texts(activity).contains("未到球员1"));
        } finally {
            // This controller is local to the test, so it is destroyed here; tearDown only handles
            // the field.
            detail.pause().stop().destroy();
        }
    }

    @Test
    public void theAttendanceTheCaptainKeepsIsWhoPlayed() throws Exception {
        // 编辑出勤队员 of g3: 张伟 moves the team's temporary player 赵磊 (tmp1) into 出勤 and 陈静 to the no-shows (鸽子)
        GameTestSupport.login("s1", "u1");
        cn.solnoto.banma.activity.game.activity.BMGameUserListActivity3 attendance = Robolectric.buildActivity(
                cn.solnoto.banma.activity.game.activity.BMGameUserListActivity3.class,
                new Intent().putExtra("gameId", "g3").putExtra("teamId", "1")).setup().get();
        // The temporary-player button appears once the attendance screen has loaded.
        GameTestSupport.waitFor(() -> GameTestSupport.texts(attendance).contains("创建临时球员"));
        cn.solnoto.banma.activity.game.model.BMGameUser temp = new cn.solnoto.banma.activity.game.model.BMGameUser();
        temp.id = "tmp1";
        // After both status calls, attendance is u1 and tmp1 (2) and the no-shows are u3 and u4
        // (2), which the counts below check.
        attendance.UpdateBMGameUserStatus2(temp, 6);
        GameTestSupport.waitFor(() -> GameTestSupport.texts(attendance).contains("赵磊"));
        cn.solnoto.banma.activity.game.model.BMGameUser chen = new cn.solnoto.banma.activity.game.model.BMGameUser();
        chen.id = "u4";
        attendance.UpdateBMGameUserStatus2(chen, 4);
        // The second change has no visible text to await, so the full wait lets it reach the store
        // before the detail opens.
        GameTestSupport.waitFor(() -> false);

        ActivityController<BMGameDetailActivity2> detail = Robolectric.buildActivity(BMGameDetailActivity2.class, new Intent()
                .putExtra("gameId", "g3").putExtra("teamId", "1").putExtra("type", "game")).setup();
        try {
            BMGameDetailActivity2 activity = detail.get();
            // 评选 lists who played (赵磊 shows in the detail's attendance too, before 评选 has its list)
            GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("出勤球员2"));
            assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("出勤球员2"));
            assertTrue(GameTestSupport.texts(activity).contains("未到球员2"));
            // and so does the detail's attendance
            GameTestSupport.tap(activity, "赛况");
            // The 赛况 tab counts the same two players in attendance as 评选 does.
            GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("出勤2人"));
            assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("出勤2人"));
        } finally {
            detail.pause().stop().destroy();
        }
    }

    /**
     * Depth-first search that returns the first PlayerRatingPage in the tree, or null if there is
     * none.
     */
    private static PlayerRatingPage page(View view) {
        if (view instanceof PlayerRatingPage) {
            return (PlayerRatingPage) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PlayerRatingPage found = page(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
