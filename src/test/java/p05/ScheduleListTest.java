package p05;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.solnoto.banma.activity.game.activity.BMPullToUserGameListActivity;

import static org.junit.Assert.assertTrue;

/** The team schedule: the games of the team, read from the backend. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleListTest {

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void teamScheduleShowsTheTeamsGames() throws Exception {
        Intent intent = new Intent().putExtra("teamId", "t1");
        BMPullToUserGameListActivity activity = Robolectric.buildActivity(BMPullToUserGameListActivity.class, intent).setup().get();

        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("雷霆足球俱乐部"));

        // the coming game g1: 晨星足球队 (the team) against 雷霆足球俱乐部
        assertTrue(GameTestSupport.texts(activity).contains("晨星足球队"));
        assertTrue(GameTestSupport.texts(activity).contains("雷霆足球俱乐部"));
    }
}
