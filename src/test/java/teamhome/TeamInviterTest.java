/*
 * Checks the inviter screen: the leader of team 2 enters an invite code, confirms the matching
 * user in a dialog, and the binding reaches both the screen and the store. A second case opens
 * team 1 as u1 and expects a notice that no inviter can be added.
 */
package teamhome;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import cn.solnoto.banma.activity.team.BMTeamInviterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The leader of a new team binds the team's inviter by invite code; an old team can no longer bind one. */
@RunWith(RobolectricTestRunner.class)
public class TeamInviterTest {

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
    public void bindsTheInviterOfANewTeam() throws Exception {
        // 蓝鲸篮球队 is a month old; its leader is 李娜
        Backend.store().sessions.put("s2", "u2");
        TeamTestSupport.login("s2", "u2");
        BMTeamInviterActivity activity = Robolectric.buildActivity(BMTeamInviterActivity.class,
                new Intent().putExtra("teamId", "2")).setup().get();
        // "完成" is the sign that the form is ready for input.
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("完成"));

        // The code goes into the first EditText in the window, so adding another field above it
        // would change where the code is typed.
        TeamTestSupport.first(activity.getWindow().getDecorView(), EditText.class).setText("1000001");
        assertTrue(TeamTestSupport.tap(activity, "完成"));
        // The confirm dialog appears only after the code is looked up, so the test waits until it
        // is showing.
        TeamTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog check = ShadowDialog.getLatestDialog();
        // The dialog must show the code owner's name before the user confirms.
        assertTrue(TeamTestSupport.withText(check.getWindow().getDecorView(), "张伟") != null);
        TeamTestSupport.withText(check.getWindow().getDecorView(), "确认").performClick();
        TeamTestSupport.waitFor(() -> ShadowToast.showedToast("绑定成功")
                && TeamTestSupport.texts(activity).contains("张伟"));

        assertTrue(ShadowToast.showedToast("绑定成功"));
        assertTrue(TeamTestSupport.texts(activity).toString(), TeamTestSupport.texts(activity).contains("张伟"));
        // The store keeps the inviter as a map, and the nickName inside it is what the screen
        // displays.
        assertEquals("张伟", ((Map<?, ?>) Backend.store().teams.get("2").get("inviter")).get("nickName"));
    }

    @Test
    public void anOldTeamCanNoLongerBindOne() throws Exception {
        BMTeamInviterActivity activity = Robolectric.buildActivity(BMTeamInviterActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        // For team 1 the screen shows this notice in place of the form.
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("历史球队不可再添加邀请人"));
        assertTrue(TeamTestSupport.texts(activity).toString(), TeamTestSupport.texts(activity).contains("历史球队不可再添加邀请人"));
    }
}
