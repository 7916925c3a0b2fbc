/*
 * Signs u1 in, has u3 sign up for game g1, then opens u3's member card for team 1 and reads its
 * rank and count views. The single sign-up is what should give first place with one attendance.
 * The scoring and absence ranks must both show the not-ranked label.
 */
package members;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import cn.solnoto.banma.activity.team.BMTeamUserCardActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The legacy member card (banmabang://teamusercard): the member's card and his team rankings. */
@RunWith(RobolectricTestRunner.class)
public class LegacyCardTest {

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
    public void cardShowsTheMemberAndWhereHeRanksInAttendance() {
        // 王强 (u3) signs up for the team's next game
        backend.Backend.store().sessions.put("s3", "u3");
        // The route is called directly on the store, not through the app, so the attendance exists
        // before the card loads. Map.of takes no nulls, so every parameter has to be given.
        backend.GameDetailRoutes.route("UpdateBMGameUserStatus.json", Map.of("passport", "s3", "gameId", "g1", "status", "1"),
                backend.Backend.store());
        BMTeamUserCardActivity activity = MemberTestSupport.start(BMTeamUserCardActivity.class,
                MemberTestSupport.extras("teamId", "1", "userId", "u3", "relation", 91));
        List<String> texts = MemberTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("王强"));
        // The rank and count are compared as whole labelled texts, so a change of wording fails as
        // well as a change of number.
        assertEquals("第1名", ((TextView) activity.findViewById(R.id.tv_participate_rank)).getText().toString());
        assertEquals("出勤1次", ((TextView) activity.findViewById(R.id.tv_participate_count)).getText().toString());
        // no goals recorded, no absences
        assertEquals("未入榜", ((TextView) activity.findViewById(R.id.tv_shoot_rank)).getText().toString());
        assertEquals("未入榜", ((TextView) activity.findViewById(R.id.tv_absent_rank)).getText().toString());
    }
}
