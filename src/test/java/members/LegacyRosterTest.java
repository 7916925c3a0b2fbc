/*
 * Opens the roster of team 1 and drives its ListView directly. longPress finds a member's row by
 * id and the playerModel tag, calls the long-click listener itself and settles. choose picks an
 * item from the latest alert dialog, and confirm presses its positive button. Results are read
 * back from the backend, either from its store or through roleOf, which calls the member list
 * route in-process. Every test starts with u1 signed in on the seeded store, and the last one
 * signs in as u3 to check that no menu appears.
 */
package members;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.solnoto.banma.activity.team.BMTeamThirdPlayerSelectActivity;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.activity.user.model.BMGroupUser;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy roster (球员阵容): the captain long-presses a member for the role menu and makes him vice
 * captain, hands the captaincy over or removes him; a plain member gets no menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyRosterTest {

    @Before
    public void setUp() {
        MemberTestSupport.startBackend();
        MemberTestSupport.signIn("s1", "u1");
    }

    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    private static BMTeamThirdPlayerSelectActivity roster() {
        return MemberTestSupport.start(BMTeamThirdPlayerSelectActivity.class, MemberTestSupport.extras("teamId", "1", "teamType", "足球"));
    }

    /** Long-presses the member's row; answers whether the press was taken (a menu shown). */
    private static boolean longPress(BMTeamThirdPlayerSelectActivity activity, String userId) {
        ListView list = activity.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only rows tagged playerModel count, so a row of another tag carrying the same id is
            // skipped.
            if (item instanceof BMPlayerInfoModel && userId.equals(((BMPlayerInfoModel) item).getId())
                    && "playerModel".equals(((BMPlayerInfoModel) item).getTag())) {
                // The row view comes from the adapter rather than from the screen, so it need not
                // be laid out. The position and the id are both passed as i.
                View row = list.getAdapter().getView(i, null, list);
                // The listener's return value tells whether it consumed the press. The role tests
                // take true to mean a menu was shown.
                boolean taken = list.getOnItemLongClickListener().onItemLongClick(list, row, i, i);
                MemberTestSupport.settle();
                return taken;
            }
        }
        // Throwing here keeps a missing member from passing as an unconsumed press in the
        // plain-member test.
        throw new AssertionError("no row of " + userId);
    }

    private static void choose(String item) {
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Menu items are found by label, so reordering the menu does not break the tests, but
        // renaming a label does.
        List<CharSequence> items = Arrays.asList(menu.getItems());
        assertTrue(items.toString(), items.contains(item));
        menu.clickOnItem(items.indexOf(item));
        MemberTestSupport.settle();
    }

    private static void confirm() {
        // Handing over the captaincy and removing a member both ask for confirmation, so the store
        // only changes after this press.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MemberTestSupport.settle();
    }

    @SuppressWarnings("unchecked")
    private static String roleOf(String userId) {
        // Reads roles through the member list route, so the check sees what the app would load
        // rather than the roster screen. It returns null when no row has that id.
        Map<String, Object> list = (Map<String, Object>) backend.MemberRoutes.route("GetBMTeamUserList.json",
                Map.of("teamId", "1", "passport", "u1"), backend.Backend.store());
        for (Map<String, Object> row : (List<Map<String, Object>>) list.get("players")) {
            if (userId.equals(row.get("id"))) {
                return (String) row.get("role");
            }
        }
        return null;
    }

    @Test
    public void rosterListsTheTeam() {
        BMTeamThirdPlayerSelectActivity activity = roster();
        // three members and the temporary player
        assertEquals("球员阵容(4人)", activity.getTitle().toString());
    }

    @Test
    public void captainMakesAMemberViceCaptain() {
        BMTeamThirdPlayerSelectActivity activity = roster();
        assertTrue(longPress(activity, "u3"));
        choose("选Ta做副队");
        assertEquals("副队", roleOf("u3"));
    }

    @Test
    public void captainHandsTheCaptaincyOver() {
        BMTeamThirdPlayerSelectActivity activity = roster();
        longPress(activity, "u3");
        choose("转交队长权限给Ta");
        confirm();
        // The team's leader id moves to u3, and u1 must drop to the plain member role.
        assertEquals("u3", backend.Backend.store().teams.get("1").get("teamLeaderId"));
        assertEquals("队员", roleOf("u1"));
    }

    @Test
    public void captainRemovesAMember() {
        BMTeamThirdPlayerSelectActivity activity = roster();
        longPress(activity, "u4");
        choose("删除该队员");
        confirm();
        // Team 1's members in the store are held as a collection of user ids, from which u4 must
        // be gone.
        assertFalse(backend.Backend.store().members.get("1").contains("u4"));
    }

    @Test
    public void captainTicksTheLastMemberWhileAnApplicationWaits() {
        // 李娜's application to join waits above the members
        BMTeamThirdPlayerSelectActivity activity = roster();
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals("u2", ((BMPlayerInfoModel) list.getAdapter().getItem(0)).getId());
        // last ends at the highest index of a member row. It stays -1 if there is none, and
        // getItem(-1) below would then fail.
        int last = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof BMPlayerInfoModel && "playerModel".equals(((BMPlayerInfoModel) item).getTag())) {
                last = i;
            }
        }
        BMPlayerInfoModel member = (BMPlayerInfoModel) list.getAdapter().getItem(last);
        // The click goes through performItemClick with an adapter-made row view, so the screen's
        // item click listener does the ticking.
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
        MemberTestSupport.settle();
        MemberTestSupport.clickable(activity.getWindow().getDecorView(), "提交").performClick();
        MemberTestSupport.settle();
        // The result must hold exactly the ticked member, compared by team user, which shows the
        // waiting application above did not shift which row was ticked.
        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<BMGroupUser> picked = result.getParcelableArrayListExtra("playerList");
        assertEquals(1, picked.size());
        assertEquals(member.getTeamUser(), picked.get(0).getTeamUser());
    }

    @Test
    public void plainMemberGetsNoRoleMenu() {
        MemberTestSupport.signIn("s3", "u3");
        // The latest dialog before the roster opens is kept so the test can show that no new one
        // appeared. It may be null if none was shown yet.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        BMTeamThirdPlayerSelectActivity activity = roster();
        // u3 signs in after u1 from setUp, so the roster loads for a plain member, whose long
        // press must not be consumed.
        assertFalse(longPress(activity, "u4"));
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
