/*
 * Signs u4 up for game g1 through the backend's status route, then opens the member picker for
 * team 1 and that game. It checks that u4 is listed first and that tapping the row finishes the
 * picker with u4's id and nickname as an OK result. The title is polled because the list arrives
 * asynchronously from the backend.
 */
package members;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cn.solnoto.banma.activity.team.BMTeamMemberSelectActivity;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member picker of a game: who signed up comes first, and picking one answers with that player. */
@RunWith(RobolectricTestRunner.class)
public class MemberPickerTest {

    @Before
    public void setUp() {
        MemberTestSupport.startBackend();
        MemberTestSupport.signIn("s1", "u1");
    }

    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    @Test
    public void signedUpPlayersComeFirstAndAPickIsAnswered() {
        // 陈静 (u4) signed up for the game
        backend.Backend.store().sessions.put("s4", "u4");
        // Registering session s4 first lets the status route act as u4, since the route is given
        // only the passport.
        backend.GameDetailRoutes.route("UpdateBMGameUserStatus.json", Map.of("passport", "s4", "gameId", "g1", "status", "1"),
                backend.Backend.store());
        BMTeamMemberSelectActivity activity = MemberTestSupport.start(BMTeamMemberSelectActivity.class,
                MemberTestSupport.extras("teamId", "1", "gameId", "g1"));
        // three members and the temporary player (a slow reply gets more time)
        for (int i = 0; i < 10 && !"球员阵容(4人)".contentEquals(activity.getTitle()); i++) {
            MemberTestSupport.settle();
        }
        assertEquals("球员阵容(4人)", activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.list_view);
        // Item 0 being u4 shows that signed-up players are ordered before the others.
        assertEquals("u4", ((BMPlayerInfoModel) list.getAdapter().getItem(0)).getId());

        // Calls the list's item click listener directly for position 0, passing a row view built
        // by the adapter.
        list.getOnItemClickListener().onItemClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("u4", result.getStringExtra("userId"));
        assertEquals("陈静", result.getStringExtra("nickName"));
    }
}
