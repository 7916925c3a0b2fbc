/*
 * Checks the group list screen against the backend's seed groups for team 1. It covers the row
 * texts with member counts, the add row's launch of the edit screen with an empty group, and
 * deletion by long press confirmed in a dialog. Deletion is verified both on screen and by
 * querying the backend's GetBMTeamGroup route with the captain's session.
 */
package members;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import cn.solnoto.banma.activity.team.BMTeamGroupListActivity;
import cn.solnoto.banma.activity.user.model.BMGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The team's member groups (banmabang://teamgrouplist): one row per group with its size, a row
 * that adds a group, and deleting a group with a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberGroupListTest {

    @Before
    public void setUp() {
        MemberTestSupport.startBackend();
        MemberTestSupport.signIn("s1", "u1");
    }

    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    @Test
    public void rowsShowEachGroupAndItsSizeAndTheAddRowOpensAnEmptyGroup() {
        BMTeamGroupListActivity activity = MemberTestSupport.start(BMTeamGroupListActivity.class, MemberTestSupport.extras("teamId", "1"));
        List<String> texts = MemberTestSupport.texts(activity);
        // The count is rendered with spaces inside the parentheses, and contains needs the whole
        // text to match exactly.
        assertTrue(texts.toString(), texts.contains("进攻组( 2 )"));
        assertTrue(texts.toString(), texts.contains("防守组( 1 )"));
        assertTrue(texts.toString(), texts.contains("添加分组"));
        // the screen in front, which the app's router starts the next one from
        app.common.AppUtils.setTopActivity(activity);
        // findList comes from AccountBookTest in the same package and locates the RecyclerView
        // under the decor view.
        RecyclerView list = AccountBookTest.findList(activity.getWindow().getDecorView());
        // Position 2 is the add row, which follows the two seed groups at positions 0 and 1.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("banmabang://editteamgroup", started.getDataString());
        BMGroup group = started.getParcelableExtra("group");
        assertTrue(group.getUsers().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void longPressDeletesTheGroup() {
        BMTeamGroupListActivity activity = MemberTestSupport.start(BMTeamGroupListActivity.class, MemberTestSupport.extras("teamId", "1"));
        RecyclerView list = AccountBookTest.findList(activity.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The delete is confirmed through the negative button of the latest dialog, not the
        // positive one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MemberTestSupport.settle();
        assertFalse(MemberTestSupport.texts(activity).contains("进攻组( 2 )"));
        // The backend is asked directly, so the check does not depend on the screen having
        // reloaded.
        Map<String, Object> answer = (Map<String, Object>) backend.MemberRoutes.route("GetBMTeamGroup.json",
                Map.of("teamId", "1", "passport", "s1"), backend.Backend.store());
        // Two seed groups minus the deleted one leaves one.
        assertEquals(1, ((List<?>) answer.get("groups")).size());
    }
}
