package p10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.match.ui.BMManageMatchListActivity2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(activity).contains("城市足球联赛")
                && MatchTestSupport.texts(activity).contains("城市体育协会"));

        List<String> texts = MatchTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("城市足球联赛"));
        assertTrue(texts.toString(), texts.contains("城市体育协会"));
        assertFalse(texts.toString(), texts.contains("春季篮球杯"));
    }

    @Test
    public void userWithoutOrganisationSeesNoMatches() throws Exception {
        Backend.store().sessions.put("s3", "u3");
        MatchTestSupport.login("s3", "u3");
        BMManageMatchListActivity2 activity = Robolectric.buildActivity(BMManageMatchListActivity2.class).setup().get();
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(activity).contains("暂无机构信息"));

        List<String> texts = MatchTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("暂无机构信息"));
        assertFalse(texts.toString(), texts.contains("城市足球联赛"));
        assertFalse(texts.toString(), texts.contains("春季篮球杯"));
    }
}
