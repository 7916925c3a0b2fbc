/*
 * Opens the team picker for match m1, with team 1 passed as the home team, and checks which teams
 * it offers and what it returns. setUp signs in, starts the activity and waits until one team's
 * name is shown, so the list has loaded before any assertion. team looks a row up by its exact
 * text through the recursive find over the window's views. The test expects the home team's row
 * disabled and a team outside the match absent. A click on an enabled row must finish with
 * RESULT_OK and carry that team's id and name.
 */
package matchmanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.solnoto.banma.match.ui.BMMatchTeamSelectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a team of the match for a game: the teams already in the game cannot be picked again. */
@RunWith(RobolectricTestRunner.class)
public class TeamSelectTest {

    private BMMatchTeamSelectActivity activity;

    @Before
    public void setUp() throws Exception {
        MatchTestSupport.startBackend();
        MatchTestSupport.login("s1", "u1");
        Intent intent = new Intent().putExtra("matchId", "m1").putExtra("homeTeamId", "1");
        activity = Robolectric.buildActivity(BMMatchTeamSelectActivity.class, intent).setup().get();
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(activity).contains("雷霆足球俱乐部"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private TextView team(String name) {
        return find(activity.getWindow().getDecorView(), name);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string, or null
     * when none matches. contentEquals compares the CharSequence, so styled text still matches. A
     * null here makes team(...) null and the caller's isEnabled throw.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void picksATeamOfTheMatch() {
        assertFalse(team("晨星足球队").isEnabled());
        assertTrue(team("雷霆足球俱乐部").isEnabled());
        assertFalse(MatchTestSupport.texts(activity).contains("蓝鲸篮球队"));

        // The click goes to the name TextView itself. The result must carry that team's id as a
        // string, not its row position.
        team("雷霆足球俱乐部").performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("3", shadowOf(activity).getResultIntent().getStringExtra("teamId"));
        assertEquals("雷霆足球俱乐部", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }
}
