/*
 * Checks the team history list screen against the local backend that setUp starts, with session s1
 * logged in as u1. One test opens the list directly with only a teamId. The other follows the
 * user's path: it reads relationTeam from the home endpoint, opens the team page with that value,
 * taps its history entry, and builds the list from the intent that tap started. Both tests wait
 * for a known honour title before asserting, because the list fills in after setup returns.
 */
package teamhome;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.team.BMTeamDynamicDetailActivity;
import cn.solnoto.banma.activity.team.BMTeamHistoryListActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A team's history (honours) list shows the entries the backend holds for that team. */
@RunWith(RobolectricTestRunner.class)
public class TeamHistoryListTest {

    @Before
    public void setUp() {
        TeamTestSupport.startBackend();
        TeamTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        // setUp starts a backend for every test, so this stop pairs with it.
        Backend.stop();
    }

    @Test
    public void showsTheTeamsHonours() throws Exception {
        BMTeamHistoryListActivity activity = Robolectric.buildActivity(BMTeamHistoryListActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        // The list loads after the activity is set up, so the test waits for the first honour's
        // title to appear; asserting at once could see an empty list.
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("城市足球联赛"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("城市足球联赛"));
        assertTrue(texts.toString(), texts.contains("春季友谊杯"));
    }

    @Test
    public void theCaptainOpeningHisTeamFromTheHomeMayAddHistory() throws Exception {
        // the home's own team (GetMyHome4) carries the reader's relation, which its team page passes on
        java.net.URLConnection home = new java.net.URL(Backend.url() + "GetMyHome4.json?passport=s1").openConnection();
        // Reads team.relationTeam from the raw JSON answer, the value the home page would hand on;
        // if that field were absent, get returns null and getAsInt fails before any screen opens.
        int relation = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(home.getInputStream(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("team").get("relationTeam").getAsInt();
        BMTeamDynamicDetailActivity team = Robolectric.buildActivity(BMTeamDynamicDetailActivity.class,
                new Intent().putExtra("teamId", "1").putExtra("relationTeam", relation)).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(team).contains("城市足球联赛"));
        assertTrue(TeamTestSupport.tap(team, "球队历史"));

        BMTeamHistoryListActivity activity = Robolectric.buildActivity(BMTeamHistoryListActivity.class,
                shadowOf(team).getNextStartedActivity()).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("城市足球联赛"));
        // The add button is expected to be visible here, so this checks that the relation
        // forwarded through the team page reached the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_add).getVisibility());
        // the header's figures say what they count
        List<String> texts = TeamTestSupport.texts(activity);
        // Each string must be a whole entry of the text list, so a number merged with its label
        // into one text would fail this check.
        assertTrue(texts.toString(), texts.contains("2个") && texts.contains("参加赛事") && texts.contains("球队年龄"));
    }
}
