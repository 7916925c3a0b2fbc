/*
 * Drives the game detail screen for game g1 under Robolectric, against a local backend that is
 * started, logged in as s1/u1 and given initialised SDKs before each test. Tests open the screen
 * through open(), act through menu() and confirm() or by tapping shown text, then check g1's
 * record in the store and what other screens show: the team page, the edit and copy forms, and the
 * schedule. The controllers live in fields so that tearDown can pause, stop and destroy them
 * before the backend stops. Private fields of the activity and of its page are read by reflection
 * where no view id reaches them.
 */
package gamedetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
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

import java.lang.reflect.Field;
import java.util.Map;

import backend.Backend;
import cn.solnoto.banma.activity.game.activity.BMCreateGAActivity;
import cn.solnoto.banma.activity.game.activity.BMCreateGameActivity;
import cn.solnoto.banma.activity.game.activity.BMTeamGameListCalendarActivity;
import cn.solnoto.banma.activity.team.BMTeamDynamicDetailActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.BMGameDetailActivity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game detail (BMGameDetailActivity2): its "more" menu (edit, copy, cancel or delete the game) and an invitation's answer. */
@RunWith(RobolectricTestRunner.class)
public class GameDetail2ActionsTest {

    /**
     * Set by open(); it stays null in any test that never opens the detail.
     */
    private ActivityController<BMGameDetailActivity2> controller;
    /**
     * Set only by the test that also builds the team page.
     */
    private ActivityController<BMTeamDynamicDetailActivity> teamPage;

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
        GameTestSupport.initSdks();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // The screens are taken down before the backend stops, so none of them is still
            // running against it.
            controller.pause().stop().destroy();
        }
        if (teamPage != null) {
            teamPage.pause().stop().destroy();
        }
        // The condition never holds, so this call lasts as long as waitFor allows, after the
        // screens are destroyed and before the backend stops.
        GameTestSupport.waitFor(() -> false);
        Backend.stop();
    }

    private BMGameDetailActivity2 open() throws Exception {
        // Opens as team "1" and waits until "雷霆足球俱乐部" is shown.
        return open("1", "雷霆足球俱乐部");
    }

    // g1: t1 (captain u1) hosts t3 in two days; the detail as a player of the team sees it, once it shows the text
    private BMGameDetailActivity2 open(String teamId, String shown) throws Exception {
        // Game id, team id and type "game" are the extras the detail reads on creation.
        controller = Robolectric.buildActivity(BMGameDetailActivity2.class, new Intent()
                .putExtra("gameId", "g1").putExtra("teamId", teamId).putExtra("type", "game")).setup();
        BMGameDetailActivity2 activity = controller.get();
        // Waiting for the given text shows that the game's data has arrived and been drawn.
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains(shown));
        return activity;
    }

    @Test
    public void theCaptainCancelsTheGameAndTheTeamPageBelowGoesOnWithoutIt() throws Exception {
        // the team page, below the detail of g1: five games of 晨星足球队 (three of them the league's)
        teamPage = Robolectric.buildActivity(BMTeamDynamicDetailActivity.class,
                new Intent().putExtra("teamId", "1").putExtra("teamName", "晨星足球队")).setup();
        Activity team = teamPage.get();
        TextView games = team.findViewById(R.id.game_count);
        // The count must reach 5 before the detail opens, so the later drop to 4 can only come
        // from the cancel.
        GameTestSupport.waitFor(() -> "5".contentEquals(games.getText()));
        BMGameDetailActivity2 activity = open();

        menu(activity, "取消比赛").performClick();
        confirm();
        // The cancel succeeded once g1's status in the store becomes -1.
        GameTestSupport.waitFor(() -> Integer.valueOf(-1).equals(Backend.store().games.get("g1").get("status")));

        assertEquals(-1, Backend.store().games.get("g1").get("status"));
        // told of the change, the team page reloads: four games left
        GameTestSupport.waitFor(() -> "4".contentEquals(games.getText()));
        assertEquals("4", games.getText().toString());
        assertTrue(GameTestSupport.texts(team).contains("晨星足球队"));
    }

    @Test
    public void theCaptainDeletesTheGameAndTheScreenCloses() throws Exception {
        BMGameDetailActivity2 activity = open();

        menu(activity, "删除比赛").performClick();
        confirm();
        GameTestSupport.waitFor(activity::isFinishing);

        // A delete leaves g1 in the store with status -2 rather than removing the record.
        assertEquals(-2, Backend.store().games.get("g1").get("status"));
        // RESULT_OK is set before the screen finishes, so the screen that opened the detail learns
        // of the delete.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void editingChangesTheVenueShownOnReturn() throws Exception {
        BMGameDetailActivity2 activity = open();

        menu(activity, "修改比赛").performClick();

        // The modify link carries g1, the host team "1" and the away team "3".
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://modifygame", String.valueOf(next.getData()));
        assertEquals("g1", next.getStringExtra("gameId"));
        assertEquals("1", next.getStringExtra("teamId"));
        assertEquals("3", next.getStringExtra("awayTeamId"));
        // The form is built from the exact intent the detail started.
        BMCreateGameActivity form = Robolectric.buildActivity(BMCreateGameActivity.class, next).setup().get();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(form).contains("完成"));
        // what the venue search hands back
        form.onActivityResult(1005, Activity.RESULT_OK, new Intent().putExtra("name", "奥体中心足球场").putExtra("location", "北京市朝阳区北辰东路"));
        // The result is delivered as if the venue search had returned, with the name and location
        // extras under request code 1005.
        GameTestSupport.tap(form, "完成");
        // Both must hold: the form has finished and the detail, back in front, shows the new
        // venue.
        GameTestSupport.waitFor(() -> form.isFinishing() && GameTestSupport.texts(activity).contains("奥体中心足球场"));

        assertEquals("奥体中心足球场", Backend.store().games.get("g1").get("venueName"));
        assertTrue(GameTestSupport.texts(activity).contains("奥体中心足球场"));
    }

    @Test
    public void copyingAGameAgainstATeamNamedByHandMakesAnother() throws Exception {
        // g1 is changed in the store before opening, so its away team has a name but no id.
        Map<String, Object> g1 = Backend.store().games.get("g1");
        g1.remove("awayTeamId");
        g1.put("awayTeamName", "飞鹰队");
        // Opening waits for "飞鹰队", the name given by hand.
        BMGameDetailActivity2 activity = open("1", "飞鹰队");

        menu(activity, "复制比赛").performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("g1", next.getStringExtra("copyGameId"));
        BMCreateGAActivity form = Robolectric.buildActivity(BMCreateGAActivity.class, next).setup().get();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(form).contains("飞鹰队"));
        // The count before the tap lets growth in the map prove that a new record was made.
        int before = Backend.store().games.size();
        GameTestSupport.tap(form, "创建");
        GameTestSupport.waitFor(() -> Backend.store().games.size() > before && form.isFinishing());

        Map<String, Object> copy = null;
        for (Map<String, Object> g : Backend.store().games.values()) {
            copy = g;
        }
        assertEquals("飞鹰队", copy.get("awayTeamName"));
        // The copy keeps g1's venue as well as the away team's name.
        assertEquals("朝阳体育公园5号场", copy.get("venueName"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void theInvitedLeaderRefusesAndTheHostsScheduleSaysSo() throws Exception {
        // g1 as 张伟 created it: an invitation of 雷霆足球俱乐部, whose leader 王强 opens it from his team
        Backend.store().games.get("g1").put("isPK", 1);
        // With isPK set to 1 and PKStatus to 0, g1 is an invitation still waiting for an answer.
        Backend.store().games.get("g1").put("PKStatus", 0);
        // The store must know session s3 for the login as u3 to be accepted.
        Backend.store().sessions.put("s3", "u3");
        GameTestSupport.login("s3", "u3");
        // Opens as team "3" and waits until "应战" appears.
        BMGameDetailActivity2 activity = open("3", "应战");
        assertTrue(GameTestSupport.texts(activity).contains("拒绝"));
        // the page takes taps once its own answer has landed (its onClick ignores them before)
        Field page = BMGameDetailActivity2.class.getDeclaredField("mPage1");
        Field data = cn.solnoto.banma.widget.BMGameDetailPage1.class.getDeclaredField("mData");
        page.setAccessible(true);
        data.setAccessible(true);
        GameTestSupport.waitFor(() -> {
            try {
                return page.get(activity) != null && data.get(page.get(activity)) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        GameTestSupport.tap(activity, "拒绝");
        // A refusal sets g1's PKStatus to -1.
        GameTestSupport.waitFor(() -> Integer.valueOf(-1).equals(Backend.store().games.get("g1").get("PKStatus")));
        assertEquals(-1, Backend.store().games.get("g1").get("PKStatus"));
        // his detail, reloaded, tells the refusal instead of offering to sign up
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("已拒绝"));
        assertTrue(GameTestSupport.texts(activity).contains("已拒绝"));

        // Switches back to u1 so that the host team's schedule is the one seen.
        GameTestSupport.login("s1", "u1");
        Activity schedule = Robolectric.buildActivity(BMTeamGameListCalendarActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(schedule).contains("被拒绝"));
        assertTrue(GameTestSupport.texts(schedule).contains("被拒绝"));
    }

    @Test
    public void theVenuesNumberOpensTheDialler() throws Exception {
        // g1's venue: a place on the map and a phone number
        Backend.store().games.get("g1").put("latitude", 39.99);
        // Coordinates and a contact number give the venue dialog a phone entry.
        Backend.store().games.get("g1").put("longitude", 116.39);
        Backend.store().games.get("g1").put("venueContact", "01062345678");
        BMGameDetailActivity2 activity = open();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("导航"));

        GameTestSupport.tap(activity, "导航");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the dialog's list is the dial entry; no row view is passed.
        dialog.getListView().performItemClick(null, 0, 0);

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is dialled exactly as stored, prefixed with "tel:".
        assertEquals("tel:01062345678", dial.getDataString());
    }

    @Test
    public void aPlainMemberMayNeitherCancelNorDelete() throws Exception {
        // u4 plays in t1 but leads nothing
        Backend.store().sessions.put("s4", "u4");
        // The store must know session s4 for the login as u4 to be accepted.
        GameTestSupport.login("s4", "u4");
        BMGameDetailActivity2 activity = open();

        // Each menu() call taps "more" again, so the popup opens anew for both entries.
        menu(activity, "取消比赛").performClick();
        menu(activity, "删除比赛").performClick();

        assertTrue(ShadowToast.showedToast("只有队长和创建者可以取消"));
        assertTrue(ShadowToast.showedToast("只有队长和创建者可以删除"));
        // Status 0 shows that neither refused action reached the store.
        assertEquals(0, Backend.store().games.get("g1").get("status"));
    }

    private static void confirm() {
        // The most recent dialog is taken to be the confirmation the menu entry just opened.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the "more" button of the title bar and returns its menu entry showing this text. */
    private static View menu(BMGameDetailActivity2 activity, String text) throws Exception {
        // The "more" button is a private field, read by reflection because no lookup by id is used
        // here.
        Field more = BMGameDetailActivity2.class.getDeclaredField("mMenuMore");
        more.setAccessible(true);
        ((View) more.get(activity)).performClick();
        Field field = BMGameDetailActivity2.class.getDeclaredField("mPopupWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(activity);
        // The popup must be showing after the tap, or the entry search below would be meaningless.
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // Only these six ids are searched, and the first whose text equals the given text is
        // returned.
        for (int id : new int[]{R.id.btn_change, R.id.btn_cancel, R.id.btn_unscore, R.id.btn_addscore,
                R.id.btn_delete_game, R.id.btn_copy_game}) {
            TextView item = content.findViewById(id);
            if (text.contentEquals(item.getText())) {
                return item;
            }
        }
        // When none of the entries matches, the test fails here with the text it looked for.
        throw new AssertionError("no menu entry " + text);
    }
}
