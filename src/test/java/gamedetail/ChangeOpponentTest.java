/*
 * Robolectric tests of CreateGameActivity opened to edit game g1 for team 1, backed by the local
 * Backend store. open() waits until the current opponent's name is displayed. Each test feeds the
 * picker's answer straight into onActivityResult with request 251, taps "完成", and reads the stored
 * game. The second test signs in as a user who may not edit and expects a refusal with the store
 * unchanged.
 */
package gamedetail;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.solnoto.banma.ui.gamedetail.CreateGameActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the opponent of a game: the screen shows the current one, and the picked team is saved on "完成". */
@RunWith(RobolectricTestRunner.class)
public class ChangeOpponentTest {

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private CreateGameActivity open() throws Exception {
        ActivityController<CreateGameActivity> controller = Robolectric.buildActivity(CreateGameActivity.class,
                new Intent().putExtra("gameId", "g1").putExtra("teamId", "1")).setup();
        CreateGameActivity activity = controller.get();
        // Loading is asynchronous. waitFor polls until the screen's texts include the current
        // opponent, so later taps see loaded data.
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("雷霆足球俱乐部"));
        return activity;
    }

    @Test
    public void savesThePickedOpponent() throws Exception {
        CreateGameActivity activity = open();
        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("雷霆足球俱乐部"));

        // The opponent picker answers with the team chosen there
        Intent picked = new Intent().putExtra("awayTeamId", "2").putExtra("awayTeamName", "蓝鲸篮球队")
                .putExtra("awayTeamBadge", "badge-t2.png");
        // 251 is the request code under which the screen accepts the picker's answer. The badge
        // extra is optional; the other test leaves it out.
        activity.onActivityResult(251, Activity.RESULT_OK, picked);
        assertTrue(GameTestSupport.texts(activity).contains("蓝鲸篮球队"));

        GameTestSupport.tap(activity, "完成");
        GameTestSupport.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The stored game carries the picked team's id and name once the screen has finished.
        assertEquals("2", Backend.store().games.get("g1").get("awayTeamId"));
        assertEquals("蓝鲸篮球队", Backend.store().games.get("g1").get("awayTeamName"));
    }

    @Test
    public void anotherTeamsPlayerMayNotChangeIt() throws Exception {
        // The app signs in as u2, and the store maps session s2 to u2 so the backend knows who is
        // asking.
        GameTestSupport.login("s2", "u2");
        Backend.store().sessions.put("s2", "u2");
        CreateGameActivity activity = open();
        activity.onActivityResult(251, Activity.RESULT_OK, new Intent().putExtra("awayTeamId", "2")
                .putExtra("awayTeamName", "蓝鲸篮球队"));

        GameTestSupport.tap(activity, "完成");
        GameTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("只有队长和创建者可以修改比赛", ShadowToast.getTextOfLatestToast());
        // The opponent keeps its earlier id "3", and the screen stays open after the refusal
        // toast.
        assertEquals("3", Backend.store().games.get("g1").get("awayTeamId"));
        assertTrue(!activity.isFinishing());
    }
}
