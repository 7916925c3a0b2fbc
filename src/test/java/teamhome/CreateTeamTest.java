/*
 * Drives team creation end to end against the test backend, logged in as user u1 with session s1.
 * `filledForm` feeds the form the results its pickers would return through `onActivityResult`, as
 * if each picker screen had closed. `teamNamed` then finds the stored team so its fields can be
 * compared. The tests also cover the colour picker, refusals for a missing logo or a taken name,
 * and the second creation screen.
 */
package teamhome;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import cn.solnoto.banma.activity.team.BMTeamClothColorActivity;
import cn.solnoto.banma.activity.team.CreateTeamActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.CreateTeamActivity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a team: the filled-in form reaches the backend and the new team's home opens; gaps are refused. */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamTest {

    @Before
    public void setUp() {
        TeamTestSupport.startBackend();
        TeamTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    // The form as the pickers leave it: a built-in logo, name, type, city and cloth colours
    private static CreateTeamActivity filledForm(String name) {
        // Each picker result is delivered directly, so no picker screen is started. The "index"
        // extra 0 selects the first built-in logo.
        CreateTeamActivity activity = Robolectric.buildActivity(CreateTeamActivity.class).setup().get();
        activity.onActivityResult(3005, Activity.RESULT_OK, new Intent().putExtra("index", 0));
        activity.onActivityResult(CreateTeamActivity.INPUT_TEAM_NAME_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("message", name));
        activity.onActivityResult(CreateTeamActivity.INPUT_TEAM_TYPE_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("teamType", "成人").putExtra("gameType", "足球"));
        // The area names and area codes are pipe-separated lists in matching order.
        activity.onActivityResult(153, Activity.RESULT_OK,
                new Intent().putExtra("childArea", "北京|朝阳").putExtra("childCode", "1|110100"));
        activity.onActivityResult(CreateTeamActivity.TEAM_CLOTH_COLOR_CODE, Activity.RESULT_OK,
                new Intent().putExtra("color", "1|2"));
        return activity;
    }

    private static Map<String, Object> teamNamed(String name) {
        // This is a linear scan of the backend's stored teams. It returns the first with that
        // exact name, or null when no team matches.
        for (Map<String, Object> t : Backend.store().teams.values()) {
            if (name.equals(t.get("name"))) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void createsTheTeamAndOpensItsHome() throws Exception {
        CreateTeamActivity activity = filledForm("飞鹰足球队");
        activity.findViewById(R.id.submit_btn).performClick();
        // The form finishes only after the backend accepted the team, so waiting on `isFinishing`
        // also waits for the reply.
        TeamTestSupport.waitFor(activity::isFinishing);

        Map<String, Object> team = teamNamed("飞鹰足球队");
        assertNotNull(team);
        assertEquals("足球", team.get("catalog"));
        assertEquals("成人", team.get("type"));
        assertEquals("1|2", team.get("color"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://teamdetail", next.getDataString());
        // The team home is opened through the teamdetail deep link, carrying the id the backend
        // assigned to the new team.
        assertEquals(team.get("id"), next.getStringExtra("teamId"));
    }

    @Test
    public void theClothColourTilesGiveTheFormItsColours() throws Exception {
        // 队服颜色, once a type is chosen, opens the colour tiles (up to 5)
        CreateTeamActivity form = Robolectric.buildActivity(CreateTeamActivity.class).setup().get();
        // The cloth button needs a team type first; without one it only shows a toast, as
        // TeamFormPickersTest shows.
        form.onActivityResult(CreateTeamActivity.INPUT_TEAM_TYPE_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("teamType", "成人").putExtra("gameType", "足球"));
        form.findViewById(R.id.cloth).performClick();
        // The picker is built from the intent the form actually started, so any extras the form
        // passes reach it.
        BMTeamClothColorActivity picker = Robolectric.buildActivity(BMTeamClothColorActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertTrue(TeamTestSupport.tap(picker, "红白"));
        assertTrue(TeamTestSupport.tap(picker, "蓝色"));
        // The assertion checks that the tile with id type_11 is shown.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.type_11).getVisibility());
        assertTrue(TeamTestSupport.tap(picker, "完成"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The colours come back as a pipe-terminated list of tile codes, one entry per chosen
        // tile, here "2|11|".
        assertEquals("2|11|", shadowOf(picker).getResultIntent().getStringExtra("color"));
    }

    @Test
    public void refusesAFormWithoutLogoOrATakenName() throws Exception {
        CreateTeamActivity empty = Robolectric.buildActivity(CreateTeamActivity.class).setup().get();
        empty.findViewById(R.id.submit_btn).performClick();
        // With nothing filled in, the missing logo is the first thing reported.
        assertEquals("请上传队徽", ShadowToast.getTextOfLatestToast());

        // 晨星足球队 is already a team in the backend's data, so the backend refuses the name.
        CreateTeamActivity taken = filledForm("晨星足球队");
        taken.findViewById(R.id.submit_btn).performClick();
        TeamTestSupport.waitFor(() -> ShadowToast.showedToast("球队名称已存在"));
        assertTrue(ShadowToast.showedToast("球队名称已存在"));
        // After the refusal the submit button is enabled again, so the user can retry.
        assertTrue(taken.findViewById(R.id.submit_btn).isEnabled());
    }

    @Test
    public void theSecondFormNeedsATypeAndCreatesTheTeam() throws Exception {
        CreateTeamActivity2 activity = Robolectric.buildActivity(CreateTeamActivity2.class).setup().get();
        // Request code 3005 with "index" 1 picks a built-in logo on this second form as well.
        activity.onActivityResult(3005, Activity.RESULT_OK, new Intent().putExtra("index", 1));
        TeamTestSupport.tap(activity, "创建");
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());

        // Tapping the label 企业团体 chooses the type that is stored as 企业.
        assertTrue(TeamTestSupport.tap(activity, "企业团体"));
        // The team name is typed into the form's first EditText.
        firstEditText(activity.getWindow().getDecorView()).setText("白鸽足球队");
        activity.onActivityResult(153, Activity.RESULT_OK,
                new Intent().putExtra("childArea", "北京|朝阳").putExtra("childCode", "1|110100"));
        // On this form the colour result arrives under request code 2001, already in
        // pipe-terminated form.
        activity.onActivityResult(2001, Activity.RESULT_OK, new Intent().putExtra("color", "2|5|"));
        TeamTestSupport.tap(activity, "创建");
        TeamTestSupport.waitFor(activity::isFinishing);

        Map<String, Object> team = teamNamed("白鸽足球队");
        assertNotNull(team);
        assertEquals("企业", team.get("type"));
        // No sport was picked, yet the stored catalog is 足球.
        assertEquals("足球", team.get("catalog"));
        assertEquals("banmabang://teamdetail", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * This is a depth-first search that returns the first EditText in view order, or null if none
     * is found.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
