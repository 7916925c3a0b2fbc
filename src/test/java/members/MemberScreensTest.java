/*
 * Checks that the Compose member list and member card render team 1's seed data when started
 * directly with extras, signed in as u1. The texts are read through MemberTestSupport.texts, which
 * first draws the window so Compose lays out and composes its rows. Native graphics mode lets that
 * drawing run.
 */
package members;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import cn.solnoto.banma.ui.teamuser.TeamUserListActivity;
import cn.solnoto.banma.ui.usercard.TeamUserCardActivity;

import static org.junit.Assert.assertTrue;

/**
 * The Compose member screens: the member list (formal and temporary players) and a member's card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberScreensTest {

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
    public void memberListShowsFormalAndTemporaryPlayers() {
        // Started straight from extras, without the router and manifest check that
        // MemberScreenJobsTest adds.
        TeamUserListActivity activity = MemberTestSupport.start(TeamUserListActivity.class, MemberTestSupport.extras("teamId", "1", "relation", 91));
        List<String> texts = MemberTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("王强"));
        assertTrue(texts.toString(), texts.contains("赵磊"));
    }

    @Test
    public void memberCardShowsTheCardOfTheMember() {
        TeamUserCardActivity activity = MemberTestSupport.start(TeamUserCardActivity.class,
                MemberTestSupport.extras("teamId", "1", "userId", "u3", "relation", 91));
        List<String> texts = MemberTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("王强"));
        // 门将 and 主力 are values on u3's card in the seed data.
        assertTrue(texts.toString(), texts.contains("门将"));
        assertTrue(texts.toString(), texts.contains("主力"));
    }

}
