/*
 * Drives the group edit screen under Robolectric against the in-process test backend, then reads
 * the saved groups straight from the backend's GetBMTeamGroup route to check what was stored. Each
 * test starts the backend and signs in as s1/u1 first, and stops the backend after. The edit
 * helper builds the group from JSON, hands the picker's answer to onActivityResult, then clicks
 * 提交. groupsOfT1 reduces the backend's answer to group name mapped to member ids.
 */
package members;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.solnoto.banma.activity.team.BMEditTeamGroupActivity;
import cn.solnoto.banma.activity.user.model.BMGroup;
import cn.solnoto.banma.activity.user.model.BMGroupUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Editing a member group: the players picked for it are saved, to an existing group or a new one. */
@RunWith(RobolectricTestRunner.class)
public class MemberGroupEditTest {

    @Before
    public void setUp() {
        // The backend must start first, because signIn writes the session into the backend's store
        // and reads the user's nickname from it.
        MemberTestSupport.startBackend();
        MemberTestSupport.signIn("s1", "u1");
    }

    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    /**
     * Builds a picked player with id and teamUser both set to the user id, the same shape as the
     * users in the group JSON the tests pass.
     */
    private static BMGroupUser member(String userId, String name) {
        BMGroupUser user = new BMGroupUser();
        user.setId(userId);
        user.setTeamUser(userId);
        user.setNickName(name);
        return user;
    }

    /** Opens the group, takes the players the picker answers with, and submits. */
    private static BMEditTeamGroupActivity edit(String groupJson, BMGroupUser... picked) {
        // Gson fills BMGroup from the JSON. A JSON without id or name, as in the unnamed test,
        // leaves those fields unset, and that test expects the screen to save it as a new group.
        BMGroup group = new Gson().fromJson(groupJson, BMGroup.class);
        android.os.Bundle extras = MemberTestSupport.extras("teamId", "1");
        extras.putParcelable("group", group);
        BMEditTeamGroupActivity activity = MemberTestSupport.start(BMEditTeamGroupActivity.class, extras);
        // The picker's answer is delivered directly instead of through a started picker. The
        // settle then lets any reply that the result triggers land before the submit button is
        // looked up.
        activity.onActivityResult(1, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("playerList", new ArrayList<>(Arrays.asList(picked))));
        MemberTestSupport.settle();
        // clickable walks up from the TextView showing 提交 to its first ancestor with a click
        // listener. It returns null if the text is not shown, which fails here with a
        // NullPointerException.
        MemberTestSupport.clickable(activity.getWindow().getDecorView(), "提交").performClick();
        MemberTestSupport.settle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> groupsOfT1() {
        // Queries the backend route directly with the captain's session s1 and team 1, bypassing
        // the app, so the assertions see what was actually stored.
        Map<String, Object> answer = (Map<String, Object>) backend.MemberRoutes.route("GetBMTeamGroup.json",
                Map.of("teamId", "1", "passport", "s1"), backend.Backend.store());
        Map<String, List<String>> out = new java.util.LinkedHashMap<>();
        for (Map<String, Object> group : (List<Map<String, Object>>) answer.get("groups")) {
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> user : (List<Map<String, Object>>) group.get("users")) {
                ids.add((String) user.get("id"));
            }
            // String concatenation turns a null name into the text "null" instead of a null key. A
            // later group with the same name replaces an earlier one in the map.
            out.put(group.get("name") + "", ids);
        }
        return out;
    }

    @Test
    public void captainAddsAPlayerToAGroup() {
        BMEditTeamGroupActivity activity = edit("{\"id\":\"gr2\",\"name\":\"防守组\",\"users\":[{\"id\":\"u3\",\"teamUser\":\"u3\",\"nickName\":\"王强\"}]}",
                member("u3", "王强"), member("u4", "陈静"));
        assertTrue(activity.isFinishing());
        // The list compares in order, which is the order the picked players were passed to edit.
        assertEquals(Arrays.asList("u3", "u4"), groupsOfT1().get("防守组"));
    }

    @Test
    public void addRowOpensThePlayerPickerWithTheGroupsMembers() {
        // Same group as the edit test, but no picker answer is given, so the launch made by the
        // add row itself can be observed.
        BMGroup group = new Gson().fromJson("{\"id\":\"gr2\",\"name\":\"防守组\",\"users\":[{\"id\":\"u3\",\"teamUser\":\"u3\",\"nickName\":\"王强\"}]}", BMGroup.class);
        android.os.Bundle extras = MemberTestSupport.extras("teamId", "1");
        extras.putParcelable("group", group);
        BMEditTeamGroupActivity activity = MemberTestSupport.start(BMEditTeamGroupActivity.class, extras);
        // the screen in front, which the app's router starts the picker from
        app.common.AppUtils.setTopActivity(activity);
        MemberTestSupport.clickable(activity.getWindow().getDecorView(), "添加队员").performClick();
        // The shadow records starts made for a result. If the picker were launched with a plain
        // start, this would be null and the test would fail.
        Intent picker = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("banmabang://teamplayerselector", picker.getDataString());
        // The group's current members travel to the picker under oldPlayerList.
        ArrayList<BMGroupUser> members = picker.getParcelableArrayListExtra("oldPlayerList");
        assertEquals("u3", members.get(0).getId());
    }

    @Test
    public void aNewGroupWithoutNameIsSavedUnnamed() {
        BMEditTeamGroupActivity activity = edit("{\"users\":[]}", member("u1", "张伟"));
        assertTrue(activity.isFinishing());
        // 未命名 is the name the saved group ends up with when the edited group had none.
        assertEquals(Arrays.asList("u1"), groupsOfT1().get("未命名"));
    }
}
