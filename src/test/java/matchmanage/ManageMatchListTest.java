/*
 * Checks the organiser console list and the match-management link against a local backend. The
 * list tests log in as different users and compare the match and organisation names shown. The
 * link test starts the route to m1 from a plain activity, resolves the recorded intent through the
 * package manager, and builds the resolved screen from it. setUp does not log in, so each test
 * picks its own user.
 */
package matchmanage;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.util.BMBaseRouter;
import backend.Backend;
import cn.solnoto.banma.match.ui.BMManageMatchListActivity2;
import cn.solnoto.banma.match.ui.BMMatchManageDetail4Activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The organiser console lists the union matches of the user's organisation, and none for a user without one. */
@RunWith(RobolectricTestRunner.class)
public class ManageMatchListTest {

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void organiserSeesTheMatchesOfTheOrganisation() throws Exception {
        MatchTestSupport.login("s1", "u1");
        BMManageMatchListActivity2 activity = Robolectric.buildActivity(BMManageMatchListActivity2.class).setup().get();
        // The wait covers both names, so neither assertion reads a list that has only partly
        // loaded.
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(activity).contains("城市足球联赛")
                && MatchTestSupport.texts(activity).contains("城市体育协会"));

        List<String> texts = MatchTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("城市足球联赛"));
        assertTrue(texts.toString(), texts.contains("城市体育协会"));
        // A match belonging to another organisation must not appear.
        assertFalse(texts.toString(), texts.contains("春季篮球杯"));
    }

    @Test
    public void userWithoutOrganisationSeesNoMatches() throws Exception {
        // Registering s3 for u3 in the store is what lets the backend recognise this login.
        Backend.store().sessions.put("s3", "u3");
        MatchTestSupport.login("s3", "u3");
        BMManageMatchListActivity2 activity = Robolectric.buildActivity(BMManageMatchListActivity2.class).setup().get();
        // A user with no organisation gets the no-organisation notice instead of a list.
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(activity).contains("暂无机构信息"));

        List<String> texts = MatchTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("暂无机构信息"));
        assertFalse(texts.toString(), texts.contains("城市足球联赛"));
        assertFalse(texts.toString(), texts.contains("春季篮球杯"));
    }

    @Test
    public void matchManagementOpensByItsLink() {
        MatchTestSupport.login("s1", "u1");
        // A plain tracked activity is built first so the route's launch is recorded on it as its
        // next started activity.
        Activity detail = MatchTestSupport.tracked(Robolectric.buildActivity(Activity.class).setup().get());
        BMBaseRouter.BMMatchManageDetail4Activity("m1");
        Intent link = shadowOf(detail).getNextStartedActivity();
        // Resolving the link through the package manager proves the manifest maps it to the
        // management screen, not only that an intent was made.
        assertEquals(BMMatchManageDetail4Activity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // The resolved link is replayed into the management screen, which must show the publish
        // action.
        BMMatchManageDetail4Activity manage = Robolectric.buildActivity(BMMatchManageDetail4Activity.class, link).setup().get();
        assertTrue(MatchTestSupport.texts(manage).toString(), MatchTestSupport.texts(manage).contains("发布赛事"));
    }
}
