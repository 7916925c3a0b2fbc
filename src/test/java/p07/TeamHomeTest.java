package p07;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.team.BMTeamDynamicDetailActivity;
import cn.solnoto.banma.ui.BMTeamActivity;

import static org.junit.Assert.assertTrue;

/** A team's home page shows the team, its next game and its honours. */
@RunWith(RobolectricTestRunner.class)
public class TeamHomeTest {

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
    public void showsTheTeamWithItsNextGameAndHonours() throws Exception {
        Intent intent = new Intent().putExtra("teamId", "t1").putExtra("teamName", "晨星足球队");
        BMTeamDynamicDetailActivity activity = Robolectric.buildActivity(BMTeamDynamicDetailActivity.class, intent).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("城市足球联赛"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        // the next game: against 雷霆足球俱乐部 at 朝阳体育公园
        assertTrue(texts.toString(), texts.contains("雷霆足球俱乐部"));
        assertTrue(texts.toString(), texts.contains("朝阳体育公园5号场"));
        assertTrue(texts.toString(), texts.contains("城市足球联赛"));
    }

    @Test
    public void theFeedTabShowsTheTeamsPosts() throws Exception {
        Intent intent = new Intent().putExtra("teamId", "t1").putExtra("teamName", "晨星足球队");
        BMTeamDynamicDetailActivity activity = Robolectric.buildActivity(BMTeamDynamicDetailActivity.class, intent).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("城市足球联赛"));

        activity.findViewById(cn.solnoto.banma.home.R.id.rl_dynamic).performClick();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("本周六训练改到下午三点，大家准时到场"));
        assertTrue(TeamTestSupport.texts(activity).toString(),
                TeamTestSupport.texts(activity).contains("本周六训练改到下午三点，大家准时到场"));
    }

    @Test
    public void theTabbedTeamPageShowsTheTeamsData() throws Exception {
        BMTeamActivity activity = Robolectric.buildActivity(BMTeamActivity.class,
                new Intent().putExtra("teamId", "t1")).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("15场")
                && TeamTestSupport.texts(activity).contains("晨星足球队"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("15场"));
        assertTrue(texts.toString(), texts.contains("80%"));
    }
}
