/*
 * Creates and edits team 1's honours against the test backend, then opens the team's history list
 * to see the result. `historyList` builds a fresh list screen and waits until the seeded honour
 * 春季友谊杯 appears, so its texts reflect what the backend holds after the submit. The form's fields
 * are fed through `onActivityResult`, as their pickers would return them.
 */
package teamhome;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.team.BMEditTeamHistoryListActivity;
import cn.solnoto.banma.activity.team.BMTeamHistoryListActivity;
import cn.solnoto.banma.activity.team.CreateBMTeamHistoryActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A member records a new honour, edits one, and the team's history list shows the result. */
@RunWith(RobolectricTestRunner.class)
public class TeamHistoryEditTest {

    @Before
    public void setUp() {
        TeamTestSupport.startBackend();
        TeamTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static List<String> historyList() throws Exception {
        // A fresh list screen is built after each change, so it fetches the current honours.
        BMTeamHistoryListActivity list = Robolectric.buildActivity(BMTeamHistoryListActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        // 春季友谊杯 is always in team 1's history, so its appearance signals that the list has loaded.
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(list).contains("春季友谊杯"));
        return TeamTestSupport.texts(list);
    }

    @Test
    public void recordsANewHonour() throws Exception {
        CreateBMTeamHistoryActivity activity = Robolectric.buildActivity(CreateBMTeamHistoryActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        activity.onActivityResult(CreateBMTeamHistoryActivity.TITLE_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("message", "夏季邀请赛"));
        activity.onActivityResult(CreateBMTeamHistoryActivity.TIME_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("date", "2026年12月"));
        // Request code 153 delivers the area names and codes, in the same form as on the team
        // form.
        activity.onActivityResult(153, Activity.RESULT_OK,
                new Intent().putExtra("childArea", "北京|朝阳").putExtra("childCode", "1|110100"));
        activity.onActivityResult(CreateBMTeamHistoryActivity.RESULT_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("position", "季军"));
        activity.findViewById(R.id.submit).performClick();
        // The form finishes only once the backend has accepted the honour.
        TeamTestSupport.waitFor(activity::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功!"));

        List<String> texts = historyList();
        assertTrue(texts.toString(), texts.contains("夏季邀请赛"));
        assertTrue(texts.toString(), texts.contains("季军"));
    }

    @Test
    public void editsAnHonour() throws Exception {
        CreateBMTeamHistoryActivity activity = Robolectric.buildActivity(CreateBMTeamHistoryActivity.class,
                new Intent().putExtra("teamId", "1").putExtra("historyId", "h1")).setup().get();
        // The wait lets the existing record load into the form before its title is replaced.
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("城市足球联赛"));
        activity.onActivityResult(CreateBMTeamHistoryActivity.TITLE_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("message", "城市足球超级联赛"));
        activity.findViewById(R.id.submit).performClick();
        TeamTestSupport.waitFor(activity::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功!"));

        List<String> texts = historyList();
        assertTrue(texts.toString(), texts.contains("城市足球超级联赛"));
        // The old title is gone, so the record was changed in place rather than added alongside.
        assertFalse(texts.toString(), texts.contains("城市足球联赛"));
    }

    @Test
    public void refusesAnHonourWithoutName() {
        CreateBMTeamHistoryActivity activity = Robolectric.buildActivity(CreateBMTeamHistoryActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        activity.findViewById(R.id.submit).performClick();
        // With nothing filled in, the missing event name is reported first; the expected text
        // includes the space after 请输入.
        assertEquals("请输入 赛事名称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEditListShowsTheHonours() throws Exception {
        BMEditTeamHistoryListActivity activity = Robolectric.buildActivity(BMEditTeamHistoryListActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        // The edit list loads the same honours as the plain list, so both seeded names appear.
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("春季友谊杯"));
        assertTrue(TeamTestSupport.texts(activity).contains("城市足球联赛"));
    }
}
