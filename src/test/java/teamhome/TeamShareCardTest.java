/*
 * Renders the two share cards for team 1 with u1 logged in. Each test waits for texts that mark
 * the card as loaded, then checks them. The data card must show the team's name, its games played
 * and its win rate. The honours card must show the team's name and a known honour.
 */
package teamhome;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.ui.BMTeamDataShareActivity;
import cn.solnoto.banma.ui.BMTeamHistoryShareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The share cards of a team: its data (games, win rate) and its honours. */
@RunWith(RobolectricTestRunner.class)
public class TeamShareCardTest {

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
    public void theDataCardShowsTheTeamsRecord() throws Exception {
        BMTeamDataShareActivity activity = Robolectric.buildActivity(BMTeamDataShareActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("晨星足球队")
                && TeamTestSupport.texts(activity).contains("2场"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("2场"));
        // 0% follows from no wins in the two played games.
        assertTrue(texts.toString(), texts.contains("0%"));
        // the record counts the two games played, both lost 1:3
        assertEquals(texts.toString(), "2", texts.get(texts.indexOf("负") + 1));
    }

    @Test
    public void theHonoursCardListsTheTeamsHonours() throws Exception {
        BMTeamHistoryShareActivity activity = Robolectric.buildActivity(BMTeamHistoryShareActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        // The honour title is the sign that the card has loaded its list.
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("城市足球联赛"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("城市足球联赛"));
    }
}
