/*
 * Exercises the Compose member list and member card screens end to end against the test backend.
 * Routes are fired through BMBaseRouter from a bare front activity. The resulting intent is
 * checked and resolved through the manifest, and the screen is then started with that intent's
 * extras. Screens are driven and read through MemberTestSupport's semantics helpers (click, type,
 * scroll, texts). Outcomes are checked on screen and in the backend store. The class runs with
 * Robolectric's native graphics, under which the support code's bitmap drawing makes Compose lay
 * out.
 */
package members;

import android.app.Activity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.common.AppUtils;
import app.util.BMBaseRouter;
import cn.solnoto.banma.activity.user.BMNewPositionSelectorActivity;
import cn.solnoto.banma.activity.user.RoleCheckboxActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.teamuser.TeamUserListActivity;
import cn.solnoto.banma.ui.usercard.TeamUserCardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Compose member screens opened the way the team screens open them (banmabang://teamuserlist,
 * banmabang://usercard), searching the members, who sees the players asking to join, taking one in,
 * adding a temporary player, renaming and removing a member on the card, and a card of someone outside
 * the team.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberScreenJobsTest {

    @Before
    public void setUp() {
        MemberTestSupport.startBackend();
        MemberTestSupport.signIn("s1", "u1");
    }

    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    /** The intent a router call starts from the activity in front. */
    private static Intent routed(Runnable router) {
        // A bare Activity is made the top activity, then the started intent is read from that
        // activity's shadow.
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.setTopActivity(front);
        router.run();
        return shadowOf(front).getNextStartedActivity();
    }

    /** The screen the app's manifest opens for the intent. */
    private static String resolved(Intent intent) {
        // resolveActivity with no flags matches the intent's data URI against the manifest's
        // filters. It returns null when nothing matches, and that would throw here.
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private static TeamUserListActivity memberList(int relation) {
        // The router packs the team id and relation into the intent's extras, and those extras are
        // reused below.
        Intent intent = routed(() -> BMBaseRouter.goTeamUserListActivity("", "1", relation, "", "", ""));
        assertEquals("banmabang://teamuserlist", intent.getDataString());
        assertEquals(TeamUserListActivity.class.getName(), resolved(intent));
        // The screen is started through start, not from the routed intent itself, so it is built
        // and settled the same way as in the other tests.
        return MemberTestSupport.start(TeamUserListActivity.class, intent.getExtras());
    }

    @Test
    public void memberListOpensFromTheTeamRoute() {
        // The tests pass relation 91 when u1 is signed in and 71 when u3 is.
        List<String> texts = MemberTestSupport.texts(memberList(91));
        assertTrue(texts.toString(), texts.contains("球队成员(4)"));
        for (String name : new String[]{"张伟", "王强", "陈静", "赵磊"}) {
            assertTrue(name + " in " + texts, texts.contains(name));
        }
    }

    @Test
    public void captainSeesWhoAsksToJoinAndTakesThemIn() {
        TeamUserListActivity activity = memberList(91);
        List<String> texts = MemberTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("李娜"));
        assertTrue(texts.toString(), texts.contains("同意"));

        MemberTestSupport.click(activity, "同意");
        texts = MemberTestSupport.texts(activity);
        assertFalse(texts.toString(), texts.contains("同意"));
        // After agreeing, 李娜 stays on screen as a member. The store check below ties that name to
        // user u2.
        assertTrue(texts.toString(), texts.contains("李娜"));
        assertTrue(texts.toString(), texts.contains("球队成员(5)"));
        assertTrue(backend.Backend.store().members.get("1").contains("u2"));
        // her card counts from today, and she has played none of the team's games
        texts = MemberTestSupport.texts(MemberTestSupport.start(TeamUserCardActivity.class, MemberTestSupport.extras("teamId", "1", "userId", "u2", "relation", 91)));
        assertTrue(texts.toString(), texts.contains("队员 · 入队0天"));
        // contains tests whole texts, so this only rules out a text that is exactly "5".
        assertFalse(texts.toString(), texts.contains("5"));
    }

    @Test
    public void searchFindsMembersByName() {
        TeamUserListActivity activity = memberList(91);
        // Opening search shows a header with the member count before any text is typed.
        MemberTestSupport.click(activity, "搜索");
        assertTrue(MemberTestSupport.texts(activity).toString(), MemberTestSupport.texts(activity).contains("队员 4 人"));
        // type replaces the field's whole text through SetText. The second call therefore searches
        // 周 alone, not 王周.
        MemberTestSupport.type(activity, "王");
        List<String> texts = MemberTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("王强"));
        assertFalse(texts.toString(), texts.contains("陈静"));

        MemberTestSupport.type(activity, "周");
        texts = MemberTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("未找到匹配的队员"));
        assertFalse(texts.toString(), texts.contains("王强"));
    }

    @Test
    public void plainMemberDoesNotSeeWhoAsksToJoin() {
        // Signing in again replaces the app's session and user set in setUp. The backend store
        // then knows both s1 and s3.
        MemberTestSupport.signIn("s3", "u3");
        List<String> texts = MemberTestSupport.texts(memberList(71));
        assertTrue(texts.toString(), texts.contains("王强"));
        assertFalse(texts.toString(), texts.contains("李娜"));
    }

    /**
     * Opens the create dialog from the Compose button, fills the three fields of the view-based
     * dialog and submits. It returns the dialog so a test can check whether it closed.
     */
    private static Dialog fillTemporaryPlayer(TeamUserListActivity activity, String mobile, String name, String number) {
        MemberTestSupport.click(activity, "创建临时球员");
        // The latest dialog is the one the click just showed. It is a classic Dialog, so its
        // fields are found by view id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_phone_number)).setText(mobile);
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_cloth_number)).setText(number);
        dialog.findViewById(R.id.btn_create_temp).performClick();
        MemberTestSupport.settle();
        return dialog;
    }

    @Test
    public void captainCreatesATemporaryPlayer() {
        TeamUserListActivity activity = memberList(91);
        Dialog dialog = fillTemporaryPlayer(activity, "13900000012", "孙涛", "30");
        // A closed dialog means the input was accepted.
        assertFalse(dialog.isShowing());
        assertTrue(MemberTestSupport.texts(activity).toString(), MemberTestSupport.texts(activity).contains("球队成员(5)"));
        // the new player closes the list, below the screen's end
        MemberTestSupport.scroll(activity, 2000);
        List<String> texts = MemberTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("孙涛"));
    }

    @Test
    public void temporaryPlayerNeedsAMobileNumber() {
        TeamUserListActivity activity = memberList(91);
        // This number has eleven digits yet is rejected, so the mobile check is more than a length
        // test.
        Dialog dialog = fillTemporaryPlayer(activity, "12345678901", "孙涛", "30");
        assertTrue(dialog.isShowing());
        TextView notice = dialog.findViewById(R.id.tv_phone_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("请输入11位手机号", notice.getText().toString());
        // Dismissing without a valid submit must leave the list unchanged.
        dialog.dismiss();
        MemberTestSupport.settle();
        assertFalse(MemberTestSupport.texts(activity).contains("孙涛"));
    }

    @Test
    public void memberCardOpensFromTheCardRoute() {
        Intent intent = routed(() -> BMBaseRouter.goTeamUserCardActivity("u3", "1", 91, "", ""));
        assertEquals("banmabang://usercard", intent.getDataString());
        assertEquals(TeamUserCardActivity.class.getName(), resolved(intent));
        List<String> texts = MemberTestSupport.texts(MemberTestSupport.start(TeamUserCardActivity.class, intent.getExtras()));
        assertTrue(texts.toString(), texts.contains("王强"));
        // seed cards were made 100 days ago
        assertTrue(texts.toString(), texts.contains("队员 · 入队100天"));
    }

    @Test
    public void backingOutOfThePositionPickerKeepsThePosition() {
        TeamUserCardActivity card = MemberTestSupport.start(TeamUserCardActivity.class, MemberTestSupport.extras("teamId", "1", "userId", "u3", "relation", 91));
        MemberTestSupport.click(card, "场上位置");
        // The position picker's request intent is replayed into a real picker activity, so the
        // picker's own back handling decides the result.
        Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
        BMNewPositionSelectorActivity picker = Robolectric.buildActivity(BMNewPositionSelectorActivity.class, new Intent(pick)).setup().get();
        picker.onBackPressed();
        // receiveResult delivers whatever code and intent the picker set on back, as
        // onActivityResult would. The card must still show 门将 afterwards.
        shadowOf(card).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        MemberTestSupport.settle();
        assertTrue(MemberTestSupport.texts(card).toString(), MemberTestSupport.texts(card).contains("门将"));
    }

    @Test
    public void roleOnTheCardOffersTheTeamRoles() {
        Intent intent = routed(() -> BMBaseRouter.goTeamUserCardActivity("u3", "1", 91, "", ""));
        TeamUserCardActivity card = MemberTestSupport.start(TeamUserCardActivity.class, intent.getExtras());
        MemberTestSupport.click(card, "职务");
        Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
        // The role picker is started with the card's request intent as is, and it is only read.
        List<String> texts = MemberTestSupport.texts(Robolectric.buildActivity(RoleCheckboxActivity.class, pick).setup().get());
        assertTrue(texts.toString(), texts.contains("领队"));
        // 前锋 is a field position, so its absence shows the picker lists team roles, not positions.
        assertFalse(texts.toString(), texts.contains("前锋"));
    }

    @Test
    public void captainRenamesAMemberOnTheCard() {
        TeamUserCardActivity activity = MemberTestSupport.start(TeamUserCardActivity.class,
                MemberTestSupport.extras("teamId", "1", "userId", "u3", "relation", 91));
        MemberTestSupport.click(activity, "队内昵称");
        ShadowActivity.IntentForResult input = shadowOf(activity).getNextStartedActivityForResult();
        // The input screen is identified by its class name string, since that class is not
        // referenced here.
        assertEquals("cn.solnoto.banma.ui.userinput.InputActivity", input.intent.getComponent().getClassName());
        assertEquals("王强", input.intent.getStringExtra("extra_initial_value"));

        // The new name comes back under result_input_content with RESULT_OK.
        shadowOf(activity).receiveResult(input.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_input_content", "门神"));
        MemberTestSupport.settle();
        List<String> texts = MemberTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("门神"));
        // the member list of the team shows the new name too
        assertTrue(MemberTestSupport.texts(memberList(91)).contains("门神"));
    }

    @Test
    public void captainRemovesAMemberFromTheCard() {
        TeamUserCardActivity activity = MemberTestSupport.start(TeamUserCardActivity.class,
                MemberTestSupport.extras("teamId", "1", "userId", "u3", "relation", 91));
        // The first click shows a confirmation containing 确认删除. The second click, on 确认, deletes
        // the member and closes the card.
        MemberTestSupport.click(activity, "删除");
        assertTrue(MemberTestSupport.texts(activity).toString(), MemberTestSupport.texts(activity).contains("确认删除"));
        MemberTestSupport.click(activity, "确认");
        assertTrue(activity.isFinishing());
        assertFalse(backend.Backend.store().members.get("1").contains("u3"));
    }

    @Test
    public void plainMemberCannotRemoveFromTheCard() {
        MemberTestSupport.signIn("s3", "u3");
        List<String> texts = MemberTestSupport.texts(MemberTestSupport.start(TeamUserCardActivity.class,
                MemberTestSupport.extras("teamId", "1", "userId", "u4", "relation", 71)));
        assertTrue(texts.toString(), texts.contains("陈静"));
        // For u3 viewing another member's card, the delete action is not shown at all.
        assertFalse(texts.toString(), texts.contains("删除"));
    }

    @Test
    public void cardOfSomeoneOutsideTheTeamShowsTheError() {
        List<String> texts = MemberTestSupport.texts(MemberTestSupport.start(TeamUserCardActivity.class,
                MemberTestSupport.extras("teamId", "1", "userId", "u2", "relation", 91)));
        // The error text starts with the status but may continue, so a prefix match is used
        // instead of contains.
        boolean error = false;
        for (String text : texts) {
            error |= text.startsWith("网络错误：404");
        }
        assertTrue(texts.toString(), error);
        // In the seed data u2 is not yet a member of team 1, so her card must not render.
        assertFalse(texts.toString(), texts.contains("李娜"));
    }
}
