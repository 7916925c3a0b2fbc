/*
 * Drives the training grouping list and its group setting screen for game g1. Before each test,
 * setUp signs s1 in as u1, puts session s3 for u3 straight into the store, and signs both sessions
 * up for the game through the game-detail route, which gives two sign-ups. find collects every
 * view of a type in a subtree. assign opens the first group's setting screen by hand from the
 * intent the list recorded. row picks a player's row by name from the setting screen's unassigned
 * view. The tests act through the screens' public fields, then check the backend's sub-group
 * players and the user card.
 */
package members;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.grouping.ui.GroupHeaderView;
import app.grouping.ui.GroupPlayerItemView;
import app.grouping.ui.PlayerItemView;
import app.grouping.ui.PositionOptionView;
import cn.solnoto.bmtraininggroup.activity.BMTrainingGroupActivity;
import cn.solnoto.bmtraininggroup.activity.BMTrainingGroupSettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Training grouping of a game (banmabang://traininggroup): the groups chosen for the game with
 * their players, assigning the players who signed up to a group, and moving a player to another
 * group with the group picker.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingGroupTest {

    @Before
    public void setUp() {
        MemberTestSupport.startBackend();
        MemberTestSupport.signIn("s1", "u1");
        // 张伟 (u1) and 王强 (u3) sign up for g1 of t1
        backend.Backend.store().sessions.put("s3", "u3");
        // Both sessions sign up with status "1", which is where the "共2人报名" count comes from.
        for (String session : new String[]{"s1", "s3"}) {
            backend.GameDetailRoutes.route("UpdateBMGameUserStatus.json", Map.of("passport", session, "gameId", "g1", "status", "1"),
                    backend.Backend.store());
        }
    }

    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    private static <T extends View> List<T> find(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The root itself counts, subclasses match through isInstance, and results come in tree
        // order.
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The group list, then the setting screen its first group's assign button opens. */
    private static BMTrainingGroupSettingActivity assign(BMTrainingGroupActivity list) {
        // Takes the first group header in tree order, which the assertion requires to be the red
        // team.
        GroupHeaderView red = find(list.getWindow().getDecorView(), GroupHeaderView.class).get(0);
        assertEquals("红队", red.titleText.getText().toString());
        red.assignButton.performClick();
        // Robolectric only records the started intent, so the test builds the setting screen from
        // that same intent. setup() creates, starts and resumes it, and settle lets its data load.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals("banmabang://traininggroup/groupsetting", started.getDataString());
        BMTrainingGroupSettingActivity setting = Robolectric.buildActivity(BMTrainingGroupSettingActivity.class, started).setup().get();
        MemberTestSupport.settle();
        return setting;
    }

    private static PlayerItemView row(BMTrainingGroupSettingActivity setting, String name) {
        for (PlayerItemView row : find(setting.noGroupView, PlayerItemView.class)) {
            if (row.getParent() != null && name.equals(row.nameView.getText().toString())) {
                return row;
            }
        }
        // A name not found among the unassigned rows fails the test, for example once that player
        // has been grouped.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void captainAssignsASignedUpPlayerToAGroup() {
        // An ActivityController is used instead of MemberTestSupport.start so the same list
        // instance can be paused and resumed later.
        ActivityController<BMTrainingGroupActivity> controller = Robolectric.buildActivity(BMTrainingGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BMTrainingGroupActivity.class).putExtra("gameId", "g1")).setup();
        MemberTestSupport.settle();
        BMTrainingGroupActivity list = controller.get();
        List<String> texts = MemberTestSupport.texts(list);
        // Both sign-ups are still waiting to be grouped.
        assertTrue(texts.toString(), texts.contains("共2人报名, 剩余2人待分组"));
        assertTrue(texts.contains("蓝队"));
        // the group not chosen for the game is not shown
        assertFalse(texts.contains("黄队"));
        BMTrainingGroupSettingActivity setting = assign(list);
        assertTrue(MemberTestSupport.texts(setting).contains("待分组 2 人"));
        // Ticking u1's row assigns him to the red team, whose assign button opened this screen.
        row(setting, "张伟").checkBox.performClick();
        setting.saveButton.performClick();
        MemberTestSupport.settle();
        // The red team now holds only u1, and saving closes the setting screen.
        assertEquals(Collections.singletonList("u1"), backend.MemberRoutes.subGroupPlayers("g1", "红队"));
        assertTrue(setting.isFinishing());
        // back on the list, which reloads when it shows again
        controller.pause().resume();
        MemberTestSupport.settle();
        texts = MemberTestSupport.texts(list);
        assertTrue(texts.toString(), texts.contains("共2人报名, 剩余1人待分组"));
        // After the reload, one player is grouped and one still waits.
        assertTrue(texts.contains("已分组 1 人"));
    }

    @Test
    public void groupPickerMovesAPlayerToAnotherGroup() {
        BMTrainingGroupSettingActivity setting = assign(MemberTestSupport.start(BMTrainingGroupActivity.class, MemberTestSupport.extras("gameId", "g1")));
        // The tick only marks u3 for the red team, nothing is saved yet.
        row(setting, "王强").checkBox.performClick();
        // once the page shows again the player counts as placed in 红队 and can change group
        setting.onPageSelected(0);
        // The row is looked up again after onPageSelected(0), instead of reusing an earlier
        // reference.
        PlayerItemView row = row(setting, "王强");
        assertEquals("红队", row.subGroupView.getText().toString());
        row.changeButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<String> options = TeamTagScreensTest.ViewTexts.of(picker.getWindow().getDecorView());
        // The picker's texts are compared in order: the title first, then the red and blue groups,
        // then the unassigned choice.
        assertEquals(Arrays.asList("调整王强的分组", "红队", "蓝队", "待分组"), options);
        // Clicks the TextView whose text is the blue option.
        for (TextView option : find(picker.getWindow().getDecorView(), TextView.class)) {
            if ("蓝队".equals(option.getText().toString())) {
                option.performClick();
            }
        }
        // Choosing an option closes the picker at once, and the row shows the new group before
        // anything is saved.
        assertFalse(picker.isShowing());
        assertEquals("蓝队", row(setting, "王强").subGroupView.getText().toString());
        setting.saveButton.performClick();
        MemberTestSupport.settle();
        assertEquals(Collections.singletonList("u3"), backend.MemberRoutes.subGroupPlayers("g1", "蓝队"));
        // After saving, u3 is only in the blue team, and the tick that placed him in red did not
        // persist.
        assertTrue(backend.MemberRoutes.subGroupPlayers("g1", "红队").isEmpty());
    }

    @Test
    public void tappingAGroupedPlayerTakesHimOutOfTheGroup() {
        // 张伟 already plays in 红队
        backend.MemberRoutes.route("UpdateBMGamePlayerSubGroup.json",
                Map.of("passport", "s1", "gameId", "g1", "targetGroupId", "1", "userIds", "u1"), backend.Backend.store());
        BMTrainingGroupActivity list = MemberTestSupport.start(BMTrainingGroupActivity.class, MemberTestSupport.extras("gameId", "g1"));
        assertTrue(MemberTestSupport.texts(list).contains("已分组 1 人"));
        BMTrainingGroupSettingActivity setting = assign(list);
        // The first page holds the red team's grouped players, and only u1 is among them.
        List<GroupPlayerItemView> inGroup = find(setting.pageViews.get(0), GroupPlayerItemView.class);
        assertEquals(1, inGroup.size());
        // Tapping the grouped item returns u1 to the unassigned list, otherwise row would throw
        // here.
        inGroup.get(0).performClick();
        assertEquals("张伟", row(setting, "张伟").nameView.getText().toString());
        setting.saveButton.performClick();
        MemberTestSupport.settle();
        assertTrue(setting.isFinishing());
        // Saving empties the red team in the backend.
        assertTrue(backend.MemberRoutes.subGroupPlayers("g1", "红队").isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void positionPickerSavesUpToThreePositionsInOrder() {
        BMTrainingGroupSettingActivity setting = assign(MemberTestSupport.start(BMTrainingGroupActivity.class, MemberTestSupport.extras("gameId", "g1")));
        PlayerItemView row = row(setting, "张伟");
        // This row view opens the position picker dialog.
        row.groupSelectView.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // 张伟 plays 中锋; three positions at most, a fourth replaces the last one chosen
        for (String position : new String[]{"影子前锋", "门将", "板凳"}) {
            for (PositionOptionView option : find(picker.getWindow().getDecorView(), PositionOptionView.class)) {
                // Options are matched by their label, not by their displayed text.
                if (position.equals(option.getLabel())) {
                    option.performClick();
                }
            }
        }
        // The submit button is found by its text "提交".
        for (TextView button : find(picker.getWindow().getDecorView(), TextView.class)) {
            if ("提交".equals(button.getText().toString())) {
                button.performClick();
            }
        }
        MemberTestSupport.settle();
        // the first is the player's main position
        assertEquals("中锋", row.player.position);
        // The card is read from the backend route, unwrapping messages, then data, then userCard.
        // Each cast throws if the reply has another shape.
        Map<String, Object> card = (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>)
                backend.MemberRoutes.route("getTeamUserCard", Map.of("teamId", "1", "userId", "u1"), backend.Backend.store()))
                .get("messages")).get("data")).get("userCard");
        // The saved positions are joined with "|" in the order they were chosen.
        assertEquals("中锋|影子前锋|板凳", card.get("position"));
    }

    @Test
    public void positionPickerShowsThePositionsSavedBefore() {
        // 张伟's positions as the picker saves them, first choice first
        backend.Backend.store().users.get("u1").put("position", "中锋|影子前锋");
        BMTrainingGroupSettingActivity setting = assign(MemberTestSupport.start(BMTrainingGroupActivity.class, MemberTestSupport.extras("gameId", "g1")));
        row(setting, "张伟").groupSelectView.performClick();
        List<String> selected = new ArrayList<>();
        for (PositionOptionView option : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PositionOptionView.class)) {
            // Each selected option contributes its label plus its number badge, so both the choice
            // and its rank are checked.
            if (option.isSelected()) {
                selected.add(option.getLabel() + option.numberBadge.getText());
            }
        }
        // Sorting removes any dependence on the order of the options in the dialog.
        Collections.sort(selected);
        assertEquals(Arrays.asList("中锋1", "影子前锋2"), selected);
    }

    @Test
    public void aPlainMemberCannotAssign() {
        // 王强 (u3) is a plain member of t1
        MemberTestSupport.signIn("s3", "u3");
        BMTrainingGroupActivity list = MemberTestSupport.start(BMTrainingGroupActivity.class, MemberTestSupport.extras("gameId", "g1"));
        GroupHeaderView red = find(list.getWindow().getDecorView(), GroupHeaderView.class).get(0);
        // The assign button is GONE, not merely disabled, and the team-setting button is hidden
        // too.
        assertEquals(View.GONE, red.assignButton.getVisibility());
        assertEquals(View.GONE, list.setTeamButton.getVisibility());
    }
}
