/*
 * Robolectric tests of the game detail screen, opened with gameId, teamId and type extras against
 * the backend started in setUp, signed in as u1 unless a test switches user. Each test builds the
 * activity through open, which waits until the loaded game is drawn. The test then drives the
 * screen by tapping texts or views and checks either the backend store through GameDetailRoutes or
 * the Intent the screen starts next. tearDown must run in order: the controller is destroyed, the
 * looper drained, and only then the backend stopped.
 */
package gamedetail;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.GameDetailRoutes;
import cn.solnoto.banma.ui.BMGameDetailActivity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The game detail (BMGameDetailActivity2) as banmabang://gamedetail opens it: extras gameId, teamId, type. */
@RunWith(RobolectricTestRunner.class)
public class GameDetail2Test {

    /**
     * Set only by open; it stays null when a test fails before building the activity, which is why
     * tearDown checks it.
     */
    private ActivityController<BMGameDetailActivity2> controller;

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
        GameTestSupport.initSdks();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // A supplier that is never true makes waitFor run all 100 rounds, at least 3 seconds of
        // real sleep, so calls the screen left in flight land before Backend.stop.
        GameTestSupport.waitFor(() -> false);
        Backend.stop();
    }

    /**
     * Creates, starts and resumes the activity via setup, then waits until a team name from the
     * seeded game shows among the visible texts, the sign that the detail reply has been drawn;
     * the returned activity is ready to tap.
     */
    private BMGameDetailActivity2 open(String gameId, String teamId) throws Exception {
        controller = Robolectric.buildActivity(BMGameDetailActivity2.class, new Intent()
                .putExtra("gameId", gameId).putExtra("teamId", teamId).putExtra("type", "game")).setup();
        BMGameDetailActivity2 activity = controller.get();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("雷霆足球俱乐部"));
        return activity;
    }

    @Test
    public void teamMemberSignsUpFromTheDetail() throws Exception {
        BMGameDetailActivity2 activity = open("g1", "1");
        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("朝阳体育公园5号场"));
        // its time starts with its weekday
        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).stream().anyMatch(t -> t.matches("周[一二三四五六日] .*")));
        // none of the team's 3 players has answered yet
        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("未响应(3人)"));

        GameTestSupport.tap(activity, "报名");
        // The sign-up reaches the backend asynchronously, so the test polls the store until u1's
        // status in g1 is 1 instead of asserting at once.
        GameTestSupport.waitFor(() -> Integer.valueOf(1).equals(GameDetailRoutes.statusOf(Backend.store(), "g1", "u1")));

        assertEquals(Integer.valueOf(1), GameDetailRoutes.statusOf(Backend.store(), "g1", "u1"));
    }

    @Test
    public void askingForLeaveSendsTheReason() throws Exception {
        BMGameDetailActivity2 activity = open("g1", "1");

        GameTestSupport.tap(activity, "请假");
        // Both checks are needed: the fragment can be found under its tag before its Dialog
        // exists, and tapIn needs the dialog's window.
        GameTestSupport.waitFor(() -> leaveDialog(activity) != null && leaveDialog(activity).getDialog() != null);
        DialogFragment dialog = leaveDialog(activity);
        GameTestSupport.tapIn(dialog.getDialog().getWindow().getDecorView(), "家里有事");
        GameTestSupport.tapIn(dialog.getDialog().getWindow().getDecorView(), "确定");
        // statusOf stays null until u1 has answered, so a non-null value marks that the leave
        // request reached the store; its value is then checked to be 0, with the chosen reason.
        GameTestSupport.waitFor(() -> GameDetailRoutes.statusOf(Backend.store(), "g1", "u1") != null);

        assertEquals(Integer.valueOf(0), GameDetailRoutes.statusOf(Backend.store(), "g1", "u1"));
        assertEquals("家里有事", GameDetailRoutes.reasonOf(Backend.store(), "g1", "u1"));
    }

    @Test
    public void theHomeCaptainEntersTheScoreOfAPlayedGame() throws Exception {
        // g3: t3 (captain u3) beat t1 3:1
        Backend.store().sessions.put("s3", "u3");
        // The session has to exist in the backend store as well as on the app side, since login
        // only sets the app's account.
        GameTestSupport.login("s3", "u3");
        BMGameDetailActivity2 activity = open("g3", "3");

        // For a played game a click on detail_info starts the score screen;
        // noScoreBeforeTheGameStarts shows the same click starts nothing for g1.
        activity.findViewById(cn.solnoto.banma.home.R.id.detail_info).performClick();

        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://gamescore", String.valueOf(next.getData()));
        assertEquals("g3", next.getStringExtra("gameId"));
        // The -1 and true defaults make a missing extra fail these assertions rather than pass by
        // chance; team 3 hosted g3, so isAwayTeam must be false.
        assertEquals(3, next.getIntExtra("homeScore", -1));
        assertEquals(1, next.getIntExtra("awayScore", -1));
        assertEquals(false, next.getBooleanExtra("isAwayTeam", true));

        // its 比分 opens the form at the game's own score (the seed's -1 penalties are none)
        cn.solnoto.banma.activity.game.activity.BMGameScoreActivity score = Robolectric.buildActivity(
                cn.solnoto.banma.activity.game.activity.BMGameScoreActivity.class, next).setup().get();
        // The score screen loads its data asynchronously and counts as ready once 3:1 shows.
        GameTestSupport.waitFor(() -> GameTestSupport.texts(score).contains("3:1"));
        score.findViewById(cn.solnoto.banma.home.R.id.score_view).performClick();
        cn.solnoto.banma.activity.game.activity.BMGameScoreDetailActivity form = Robolectric.buildActivity(
                cn.solnoto.banma.activity.game.activity.BMGameScoreDetailActivity.class,
                org.robolectric.Shadows.shadowOf(score).getNextStartedActivity()).setup().get();
        // Both pickers must start at the game's own score, 3 for home and 1 for away.
        assertEquals(3, ((cn.solnoto.bmbase.widget.BMNumberPickerDialogView) form.findViewById(cn.solnoto.banma.home.R.id.home_team_score)).getNumberPicker().getValue());
        assertEquals(1, ((cn.solnoto.bmbase.widget.BMNumberPickerDialogView) form.findViewById(cn.solnoto.banma.home.R.id.away_team_score)).getNumberPicker().getValue());
    }

    @Test
    public void theAwayCaptainEditsTheAttendance() throws Exception {
        // g3: 晨星足球队 (t1, captain u1) played away at t3
        BMGameDetailActivity2 activity = open("g3", "1");

        GameTestSupport.tap(activity, "编辑出勤队员");

        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // Only the data URI of the started Intent is checked here.
        assertEquals("banmabang://gameusers3", String.valueOf(next.getData()));
    }

    @Test
    public void theOpponentsSignUpsOpenFromTheDetail() throws Exception {
        BMGameDetailActivity2 activity = open("g1", "1");

        GameTestSupport.tap(activity, "查看对方报名情况");

        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://gameotherteam", String.valueOf(next.getData()));
        assertEquals("g1", next.getStringExtra("gameId"));
        // Opened from team 1's side of g1, the other team handed on is 3.
        assertEquals("3", next.getStringExtra("teamId"));
    }

    @Test
    public void noScoreBeforeTheGameStarts() throws Exception {
        BMGameDetailActivity2 activity = open("g1", "1");

        activity.findViewById(cn.solnoto.banma.home.R.id.detail_info).performClick();

        // Null means the click started no Intent at all.
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    private static DialogFragment leaveDialog(BMGameDetailActivity2 activity) {
        // Returns null both when nothing is added under that tag and when the fragment there is
        // not a DialogFragment, so waitFor can poll it safely.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(BMGameDetailActivity2.class.getSimpleName());
        return f instanceof DialogFragment ? (DialogFragment) f : null;
    }
}
