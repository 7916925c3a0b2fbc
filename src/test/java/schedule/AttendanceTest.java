/*
 * Exercises the game attendance screen and its search screen against the backend. Tests seed state
 * by calling the backend's route handlers directly with parameter maps like a request's, before
 * the screen opens. Each test then opens the list for a game and team and waits until an expected
 * text is visible. After that it calls the screen's public move and refresh methods, taps labels,
 * or fills in the dialogs the screen shows. Assertions read only visible texts, so a player shows
 * as in a group only while that group's tab is showing.
 */
package schedule;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.GameDetailRoutes;
import backend.ScheduleRoutes;
import backend.Store;
import cn.solnoto.banma.activity.game.activity.BMGameUserListActivity3;
import cn.solnoto.banma.activity.game.activity.BMSearchGameUserActivity;
import cn.solnoto.banma.activity.game.model.BMGameUser;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Attendance of a game: who signed up, moving players between groups, temporary players, search. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    @Before
    public void setUp() {
        // Every test acts as u1 with session s1, and the seeding calls below pass the same s1 as
        // their passport.
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() throws Exception {
        GameTestSupport.stopBackend();
    }

    /**
     * Team 1 is fixed here; moveInAnotherTeamsGameIsRefused builds its own screen for team 2.
     */
    private static BMGameUserListActivity3 open(String gameId) {
        return Robolectric.buildActivity(BMGameUserListActivity3.class,
                new Intent().putExtra("gameId", gameId).putExtra("teamId", "1")).setup().get();
    }

    /**
     * The move methods are given a player that carries nothing but an id.
     */
    private static BMGameUser player(String id) {
        BMGameUser user = new BMGameUser();
        user.id = id;
        return user;
    }

    @Test
    public void signUpTabListsWhoSignedUp() throws Exception {
        // 张伟 (u1) signs up for the coming game g1 on its page
        Map<String, String> p = new HashMap<>();
        p.put("passport", "s1");
        p.put("gameId", "g1");
        p.put("status", "1");
        // Sends the sign-up straight to the backend route, as the game page does, with status 1
        // and the passport naming session s1.
        GameDetailRoutes.route("UpdateBMGameUserStatus.json", p, Backend.store());

        BMGameUserListActivity3 activity = open("g1");
        // The list arrives asynchronously, so the test waits until u1's name shows instead of
        // idling once.
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("张伟"));

        List<String> texts = GameTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("张伟"));
        // 王强 has not answered: he is in another group
        assertFalse(texts.toString(), texts.contains("王强"));
    }

    @Test
    public void managerMovesAPlayerIntoTheSignUps() throws Exception {
        BMGameUserListActivity3 activity = open("g1");
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("报名"));

        // what the move dialog's "确定移入" calls for 移入“报名”分组
        activity.UpdateBMGameUserStatus2(player("u3"), 1);
        // The move is asynchronous; the wait lasts until the reloaded list shows u3 on the current
        // tab.
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("王强"));

        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("王强"));
    }

    /** g1 takes one player, and 张伟 (s1) signs up for it; the request's parameters are handed back. */
    private static Map<String, String> zhangWeiTakesTheOnePlaceOfG1() throws Exception {
        // Limits g1 to one attendee in the backend store before the sign-up, so any later sign-up
        // goes over the limit.
        Backend.store().games.get("g1").put("limitAttendCount", 1);
        Map<String, String> p = new HashMap<>();
        p.put("passport", "s1");
        p.put("gameId", "g1");
        p.put("status", "1");
        GameDetailRoutes.route("UpdateBMGameUserStatus.json", p, Backend.store());
        // The map is returned so that a caller can add fields and send a further request with the
        // same passport and gameId.
        return p;
    }

    @Test
    public void signUpsBeyondTheLimitQueue() throws Exception {
        // g1 takes one player: 张伟 signs up first, then 王强 is moved into the sign-ups
        zhangWeiTakesTheOnePlaceOfG1();
        BMGameUserListActivity3 activity = open("g1");
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("张伟"));
        activity.UpdateBMGameUserStatus2(player("u3"), 1);
        // settle lets the reload finish, so the absence of u3 on the sign-up tab is not just a
        // list that has not loaded yet.
        GameTestSupport.settle();
        assertFalse(GameTestSupport.texts(activity).contains("王强"));

        // On the queue tab u3 shows and u1 does not, since u1 holds the only place.
        GameTestSupport.clickText(activity, "排队");
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("王强"));

        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("王强"));
        assertFalse(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("张伟"));
    }

    @Test
    public void managerMovesAPlayerFromTheAttendanceIntoTheQueue() throws Exception {
        // g1 takes one player: 张伟 has signed up, 王强 is in 出勤; the attendance opens after g1 began
        Map<String, String> p = zhangWeiTakesTheOnePlaceOfG1();
        p.put("teamId", "1");
        p.put("targetId", "u3");
        p.put("status", "6");
        // Adds a target and status 6 to the same map, putting u3 into attendance through the
        // schedule route.
        ScheduleRoutes.route("UpdateBMGameUserStatus2.json", p, Backend.store());
        // A begin date one day in the past makes the screen open on the attendance tab.
        Backend.store().games.get("g1").put("beginDate", Store.date(-1));
        BMGameUserListActivity3 activity = open("g1");
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("王强"));

        // g1 is put off to the day after tomorrow; pulled down, the list stays on 出勤
        Backend.store().games.get("g1").put("beginDate", Store.date(2));
        // After the date moves two days ahead, a refresh must keep the attendance tab showing, so
        // the move below starts from it.
        activity.onRefresh();
        GameTestSupport.settle();
        // 移到: 移入“排队”分组, 确定移入
        activity.showChangeDialog(player("u3"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The dialog's options are found by exact text through the predicate form of find, so the
        // group is picked before the confirm button is pressed.
        GameTestSupport.find(root, v -> v instanceof TextView && "移入“排队”分组".equals(((TextView) v).getText().toString())).performClick();
        GameTestSupport.find(root, v -> v instanceof TextView && "确定移入".equals(((TextView) v).getText().toString())).performClick();
        GameTestSupport.settle();
        // The queue tab is opened to see where u3 ended up after the move.
        GameTestSupport.clickText(activity, "排队");
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("王强"));

        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("王强"));
    }

    @Test
    public void moveInAnotherTeamsGameIsRefused() throws Exception {
        // Game g2 with team 2 is a team whose moves u1 may not make, as the refusal toast expects.
        BMGameUserListActivity3 activity = Robolectric.buildActivity(BMGameUserListActivity3.class,
                new Intent().putExtra("gameId", "g2").putExtra("teamId", "2")).setup().get();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("李娜"));

        // Asks for status 0 for u2; the backend refuses it and the screen shows the refusal as a
        // toast.
        activity.UpdateBMGameUserStatus2(player("u2"), 0);
        // showedToast looks through every toast shown so far, not only the latest one.
        GameTestSupport.waitFor(() -> ShadowToast.showedToast("只有队长和管理员可以操作"));

        assertTrue(ShadowToast.showedToast("只有队长和管理员可以操作"));
    }

    @Test
    public void temporaryPlayerJoinsTheAttendance() throws Exception {
        // g3 is over: the attendance tab (出勤) opens, with its "创建临时球员" button
        BMGameUserListActivity3 activity = open("g3");
        // The create button shows only on the attendance tab, which opens for a game that is over,
        // so waiting for it also waits for the load.
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("创建临时球员"));
        GameTestSupport.clickText(activity, "创建临时球员");

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_phone_number)).setText("13912345678");
        ((EditText) dialog.findViewById(R.id.et_name)).setText("孙浩");
        ((EditText) dialog.findViewById(R.id.et_cloth_number)).setText("10");
        // Phone number, name and shirt number are filled in before create is pressed; the new
        // player then has to appear in the list.
        dialog.findViewById(R.id.btn_create_temp).performClick();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("孙浩"));

        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("孙浩"));
    }

    @Test
    public void searchFindsAPlayerWithHisGroup() throws Exception {
        BMSearchGameUserActivity activity = Robolectric.buildActivity(BMSearchGameUserActivity.class,
                new Intent().putExtra("gameId", "g1").putExtra("teamId", "1")).setup().get();
        // the filter typed at once applies again when the list arrives
        GameTestSupport.findEditText(activity).setText("王");
        // The filter was typed before the list arrived and must still apply once it does: u3 shows
        // with his group label, and u1, who does not match, is absent.
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("王强"));

        List<String> texts = GameTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("王强"));
        assertTrue(texts.toString(), texts.contains("未响应"));
        assertFalse(texts.toString(), texts.contains("张伟"));
    }
}
