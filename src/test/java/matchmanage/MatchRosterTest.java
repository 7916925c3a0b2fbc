/*
 * Opens team 1's entry roster in match m1 the way the add-data screen does, waits for it to load,
 * and acts through its list rows and the dialogs they open. Checks read the backend's roster
 * through MatchRoutes.rosterOf, so each change must reach the server and not just the list. tapRow
 * turns a roster index into a ListView child, and dialogView reads fields from the latest dialog.
 * One test switches the signed-in user between two taps to show that only the organiser may add
 * players.
 */
package matchmanage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.MatchRoutes;
import cn.solnoto.banma.activity.match.BMGetMatchPlayerListActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The entry roster of a team in a match: pick a player for the game data, add, correct and remove players. */
@RunWith(RobolectricTestRunner.class)
public class MatchRosterTest {

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
        MatchTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    // The roster of 晨星足球队 in 城市足球联赛, as the add-data screen opens it
    private static BMGetMatchPlayerListActivity roster() throws InterruptedException {
        // matchId m1 and teamId "1" are the same pair rosterHas reads back. NameAndNumberNotNull
        // false is passed as the add-data screen passes it.
        Intent intent = new Intent().putExtra("matchId", "m1").putExtra("teamId", "1").putExtra("sportType", "足球")
                .putExtra("teamName", "晨星足球队").putExtra("NameAndNumberNotNull", false);
        // visible() lays the list out. ListView children exist only after layout, and tapRow and
        // the edit lookups use getChildAt.
        BMGetMatchPlayerListActivity activity = MatchTestSupport.tracked(
                Robolectric.buildActivity(BMGetMatchPlayerListActivity.class, intent).setup().visible().get());
        // The wait ends when one known roster row is shown, which means the team's players have
        // arrived.
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(activity).contains("9 - 张伟"));
        return activity;
    }

    /**
     * Converts a roster index into an adapter position by adding the header count, then into a
     * child index by subtracting the first visible position. For example, with one header and
     * nothing scrolled, index 2 becomes position 3 and child 3. An index past the last row opens
     * the add-player dialog instead of picking a player.
     */
    private static void tapRow(BMGetMatchPlayerListActivity activity, int index) {
        ListView list = activity.findViewById(R.id.list_view);
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
    }

    private static View dialogView(int id) {
        // Always uses the most recently shown dialog, so a test must open the right dialog before
        // reading its fields.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(id);
    }

    /**
     * Both the name and the number must match, so a player renumbered from 8 to 18 counts only
     * under 18.
     */
    private static boolean rosterHas(String trueName, String number) {
        for (Map<String, Object> player : MatchRoutes.rosterOf("m1", "1")) {
            if (trueName.equals(player.get("trueName")) && number.equals(player.get("number"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pickingAPlayerReturnsHim() throws Exception {
        BMGetMatchPlayerListActivity activity = roster();
        List<String> texts = MatchTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("1 - 王强"));
        assertTrue(texts.toString(), texts.contains("8 - 陈静"));

        // The third roster row must end the screen with RESULT_OK and return a parcelable player
        // whose id is u4.
        tapRow(activity, 2);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        BMGameEventModel picked = shadowOf(activity).getResultIntent().getParcelableExtra("playerInfo");
        assertEquals("u4", picked.getId());
        assertEquals("陈静", picked.getTrueName());
    }

    @Test
    public void theOrganiserAddsAPlayer() throws Exception {
        BMGetMatchPlayerListActivity activity = roster();
        // the row after the players adds one
        tapRow(activity, 3);
        ((EditText) dialogView(R.id.et_name)).setText("赵磊");
        ((EditText) dialogView(R.id.et_cloth_number)).setText("10");
        // The wait polls the list for the new row, since the list shows the player only after the
        // server accepts it.
        dialogView(R.id.btn_create_temp).performClick();
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(activity).contains("10 - 赵磊"));

        assertTrue(rosterHas("赵磊", "10"));
        assertTrue(MatchTestSupport.texts(activity).contains("10 - 赵磊"));
    }

    @Test
    public void aPlayerNeedsANameAndANumberAndOnlyTheOrganiserAddsOne() throws Exception {
        BMGetMatchPlayerListActivity activity = roster();
        tapRow(activity, 3);
        ((EditText) dialogView(R.id.et_name)).setText("赵磊");
        // Only a name is entered here. The number notice must become visible, and nothing is
        // saved.
        dialogView(R.id.btn_create_temp).performClick();
        assertEquals(View.VISIBLE, dialogView(R.id.tv_number_notice).getVisibility());

        // 王强 (u3) plays in the match but does not organise it
        Backend.store().sessions.put("s3", "u3");
        // The session is switched to a registered non-organiser before the second submit of the
        // same dialog. The number is now present, so the refusal comes from the server, and the
        // roster must stay without the player.
        MatchTestSupport.login("s3", "u3");
        ((EditText) dialogView(R.id.et_cloth_number)).setText("10");
        dialogView(R.id.btn_create_temp).performClick();
        MatchTestSupport.waitFor(() -> ShadowToast.showedToast("只有赛事管理员可以编辑参赛名单"));
        assertTrue(ShadowToast.showedToast("只有赛事管理员可以编辑参赛名单"));
        assertFalse(rosterHas("赵磊", "10"));
    }

    @Test
    public void theOrganiserCorrectsAndRemovesAPlayer() throws Exception {
        BMGetMatchPlayerListActivity activity = roster();
        ListView list = activity.findViewById(R.id.list_view);
        // 陈静's edit button
        list.getChildAt(list.getHeaderViewsCount() + 2 - list.getFirstVisiblePosition()).findViewById(R.id.tv_edit).performClick();
        assertEquals("陈静", ((EditText) dialogView(R.id.et_name)).getText().toString());
        ((EditText) dialogView(R.id.et_cloth_number)).setText("18");
        // Saving a new number must both refresh the row and change the backend's stored number.
        dialogView(R.id.save_edit_temporary).performClick();
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(activity).contains("18 - 陈静"));
        assertTrue(rosterHas("陈静", "18"));

        // The row is looked up again after the save, because the list has been refreshed. The
        // player is expected to stay at the same index.
        list.getChildAt(list.getHeaderViewsCount() + 2 - list.getFirstVisiblePosition()).findViewById(R.id.tv_edit).performClick();
        dialogView(R.id.delete_edit_temporary).performClick();
        MatchTestSupport.waitFor(() -> !MatchTestSupport.texts(activity).contains("18 - 陈静"));
        assertFalse(rosterHas("陈静", "18"));
        // The removed player must be gone from both the server's roster and the shown list.
        assertFalse(MatchTestSupport.texts(activity).contains("18 - 陈静"));
    }
}
