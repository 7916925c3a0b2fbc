/*
 * Tests back-filling a past game through BMAdditionalRecordGameActivity, with u1 logged in on the
 * test backend. setUp opens the form for team 1 and fills the type, time and schedule kind as the
 * pickers would. This leaves only the opponent for each test to set or leave out. Each test taps
 * create and then reads the outcome from the backend's stored games, a toast, or whether the form
 * finished.
 */
package schedule;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import cn.solnoto.banma.activity.game.activity.BMAdditionalRecordGameActivity;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Back-filling a past game of the team: the form is checked, then the game is recorded. */
@RunWith(RobolectricTestRunner.class)
public class BackfillGameTest {

    /**
     * A team-1 form, built again before each test, that already holds 11人制, a time and 正式比赛.
     */
    private BMAdditionalRecordGameActivity activity;

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
        activity = Robolectric.buildActivity(BMAdditionalRecordGameActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        // what the type and time pickers leave in the form
        ((TextView) activity.findViewById(R.id.game_type)).setText("11人制");
        ((BMTitleDescView) activity.findViewById(R.id.time_desc_view)).setDesc("2026-11-01 10:00");
        // the 日程类型 row, tapped, offers the kinds; its first, 正式比赛, is taken
        GameTestSupport.clickText(activity, "日程类型");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the dialog click, so the chosen kind is
        // in the form before a test starts. gameWithoutOpponentIsRefused asserts that it is there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        GameTestSupport.stopBackend();
    }

    @Test
    public void backFilledGameIsRecorded() throws Exception {
        ((BMTitleDescView) activity.findViewById(R.id.competitor_desc_view)).setDesc("飞鹰队");
        int before = Backend.store().games.size();

        activity.findViewById(R.id.btn_create).performClick();
        GameTestSupport.waitFor(() -> activity.isFinishing());

        // The test does not know the new game's key, so it scans every stored game for the
        // opponent's name. If more than one game matches, the last match in iteration order is
        // kept.
        Map<String, Object> game = null;
        for (Map<String, Object> g : Backend.store().games.values()) {
            if ("飞鹰队".equals(g.get("awayTeamName"))) {
                game = g;
            }
        }
        assertNotNull(game);
        assertEquals("1", game.get("homeTeamId"));
        assertEquals("11人制", game.get("gameType"));
        // The fields are compared in the types the backend stores them with: matchId is the string
        // "-1", while record and homeScore are integers. A change to either type would fail these
        // equals checks.
        assertEquals("-1", game.get("matchId"));
        assertEquals(1, game.get("record"));
        // played before: no score yet, and no invitation to answer
        assertEquals(-1, game.get("homeScore"));
        assertNull(game.get("isPK"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameWithoutOpponentIsRefused() throws Exception {
        assertEquals("正式比赛", ((BMTitleDescView) activity.findViewById(R.id.schedule_desc_view)).getDesc());
        int before = Backend.store().games.size();

        // With the opponent left empty, only the toast and the unchanged game count are checked.
        // Between them they show that nothing reached the store.
        activity.findViewById(R.id.btn_create).performClick();
        GameTestSupport.waitFor(() -> ShadowToast.showedToast("请设置对手"));

        assertTrue(ShadowToast.showedToast("请设置对手"));
        assertEquals(before, Backend.store().games.size());
    }

    @Test
    public void gameForAnotherTeamIsRefusedByTheServer() throws Exception {
        // A second form for team 2, filled entirely by hand because setUp filled only the team-1
        // form. Here the schedule kind is written directly as 友谊赛 instead of being chosen through
        // the dialog.
        BMAdditionalRecordGameActivity other = Robolectric.buildActivity(BMAdditionalRecordGameActivity.class,
                new Intent().putExtra("teamId", "2")).setup().get();
        ((TextView) other.findViewById(R.id.game_type)).setText("5人制");
        ((BMTitleDescView) other.findViewById(R.id.schedule_desc_view)).setDesc("友谊赛");
        ((BMTitleDescView) other.findViewById(R.id.time_desc_view)).setDesc("2026-11-01 10:00");
        ((BMTitleDescView) other.findViewById(R.id.competitor_desc_view)).setDesc("飞鹰队");
        int before = Backend.store().games.size();

        other.findViewById(R.id.btn_create).performClick();
        GameTestSupport.waitFor(() -> ShadowToast.showedToast("你不是该球队成员"));

        // u1 is no member of t2: the server refuses, nothing is stored and the form stays open
        assertTrue(ShadowToast.showedToast("你不是该球队成员"));
        assertEquals(before, Backend.store().games.size());
        // The form stays open after the server's refusal, so the user can correct it.
        assertFalse(other.isFinishing());
    }
}
