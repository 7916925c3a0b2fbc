/*
 * Signs up an opponent player for the coming game g1 through the backend's detail route, then
 * opens the opposing team's sign-up screen. The test checks that his name is listed and that the
 * attending and absent counts match the single sign-up. The sign-up is written before the screen
 * opens, so the first load already holds it.
 */
package schedule;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.GameDetailRoutes;
import cn.solnoto.banma.activity.game.activity.BMGameOtherTeamActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The opponent's sign-ups for a coming game. */
@RunWith(RobolectricTestRunner.class)
public class OpponentSignupsTest {

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() throws Exception {
        GameTestSupport.stopBackend();
    }

    @Test
    public void opponentsSignUpsAreListed() throws Exception {
        // 王强 (u3) of 雷霆足球俱乐部 (t3) signs up for g1 on his phone
        Backend.store().sessions.put("s3", "u3");
        Map<String, String> p = new HashMap<>();
        p.put("passport", "s3");
        p.put("gameId", "g1");
        p.put("status", "1");
        // Called on the shared store directly, which also keeps the test user s1's session as it
        // is.
        GameDetailRoutes.route("UpdateBMGameUserStatus.json", p, Backend.store());

        BMGameOtherTeamActivity activity = Robolectric.buildActivity(BMGameOtherTeamActivity.class,
                new Intent().putExtra("gameId", "g1").putExtra("teamId", "3")).setup().get();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("王强"));

        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("王强"));
        // The counters show only the one attending sign-up; no one of the team is absent.
        assertEquals("1", ((TextView) activity.findViewById(R.id.attentTitle)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.absentTitle)).getText().toString());
    }
}
