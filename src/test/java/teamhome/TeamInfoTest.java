/*
 * Checks the team info screen under different users. open() builds the screen for team 1 with a
 * given relationTeam and waits until the team name is shown. Each test logs in before calling
 * open(). One test edits the team's name and colours and submits them, then reads the result from
 * the store. Another dissolves a team and checks that an already open home page reloads to its
 * empty state. The last opens the page as another user and expects no submit action.
 */
package teamhome;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import cn.solnoto.banma.activity.home.BMHomeMainActivity;
import cn.solnoto.banma.activity.team.BMTeamInfoActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The team info page: the leader edits the team and submits it; a member only reads it. */
@RunWith(RobolectricTestRunner.class)
public class TeamInfoTest {

    @Before
    public void setUp() {
        TeamTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Loads team 1 with the given relationTeam and returns once the team name is on screen. The
     * caller must log in first, because setUp does not.
     */
    private static BMTeamInfoActivity open(int relationTeam) throws Exception {
        BMTeamInfoActivity activity = Robolectric.buildActivity(BMTeamInfoActivity.class,
                new Intent().putExtra("teamId", "1").putExtra("relationTeam", relationTeam)).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("晨星足球队"));
        return activity;
    }

    @Test
    public void theLeaderRenamesTheTeamAndChangesItsColours() throws Exception {
        TeamTestSupport.login("s1", "u1");
        BMTeamInfoActivity activity = open(91);
        // Results go straight into onActivityResult with request codes 1001 and 2001, not through
        // another started screen. The new name then shows at once, as the next line checks.
        activity.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("message", "晨星联队"));
        activity.onActivityResult(2001, Activity.RESULT_OK, new Intent().putExtra("color", "3|4"));
        assertTrue(TeamTestSupport.texts(activity).contains("晨星联队"));
        // 成立时间 picks a month up to now, back to the team's 2020
        assertTrue(TeamTestSupport.tap(activity, "成立时间"));
        app.norvaria.skybase.widget.DatePicker2 founded = TeamTestSupport.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.norvaria.skybase.widget.DatePicker2.class);
        // The picker's range must end at the current calendar year and begin no later than 2020,
        // so this check follows the clock of the machine running the test.
        assertTrue(founded.minYear <= 2020 && founded.maxYear == java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        ShadowDialog.getLatestDialog().dismiss();

        assertTrue(TeamTestSupport.tap(activity, "提交"));
        // The store is read only once the screen is finishing, which the test takes as the point
        // when the submit has completed.
        TeamTestSupport.waitFor(activity::isFinishing);

        Map<String, Object> team = Backend.store().teams.get("1");
        assertEquals("晨星联队", team.get("name"));
        assertEquals("3|4", team.get("color"));
    }

    @Test
    public void theLeaderDissolvesHisOnlyTeam() throws Exception {
        Backend.store().sessions.put("s2", "u2");
        TeamTestSupport.login("s2", "u2");
        // The home is opened before the dissolve so that it is alive to receive the reload
        // afterwards.
        BMHomeMainActivity home = Robolectric.buildActivity(BMHomeMainActivity.class).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(home).contains("团购·定制"));
        // The home must show a team before the dissolve, so the empty prompt seen later can only
        // come from the dissolve.
        assertFalse(TeamTestSupport.texts(home).contains("暂无球队，点击添加球队"));
        BMTeamInfoActivity activity = Robolectric.buildActivity(BMTeamInfoActivity.class,
                new Intent().putExtra("teamId", "2").putExtra("relationTeam", 91)).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("蓝鲸篮球队"));

        activity.findViewById(R.id.release).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dissolve dialog takes the team's name typed into its field before 确定 is pressed.
        TeamTestSupport.first(dialog, EditText.class).setText("蓝鲸篮球队");
        TeamTestSupport.withText(dialog, "确定").performClick();
        TeamTestSupport.waitFor(() -> ShadowToast.showedToast("球队已解散"));

        assertTrue(ShadowToast.showedToast("球队已解散"));
        // teamsOf("u2") being empty confirms that the store dropped the team for its leader.
        assertTrue(Backend.store().teamsOf("u2").isEmpty());
        // the home, told to reload, offers to create a team
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(home).contains("暂无球队，点击添加球队"));
        assertTrue(TeamTestSupport.texts(home).toString(), TeamTestSupport.texts(home).contains("暂无球队，点击添加球队"));
    }

    @Test
    public void aMemberSeesTheTeamButCannotSubmit() throws Exception {
        Backend.store().sessions.put("s3", "u3");
        TeamTestSupport.login("s3", "u3");
        BMTeamInfoActivity activity = open(71);
        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("张伟"));
        // A member must see the team's data but no submit control.
        assertFalse(texts.toString(), texts.contains("提交"));
    }
}
