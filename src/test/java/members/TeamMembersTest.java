/*
 * Checks the team's member groups, its tags and tag creation for team "1" against the local
 * backend. The screens are started and read through their views. Tag creation calls
 * BMTeamTagService directly and puts whichever callback fires into an AtomicReference. tagsOf
 * reads the stored tags straight from the backend's member routes, without the app, and
 * TeamTagScreensTest reuses it.
 */
package members;

import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cn.solnoto.banma.activity.team.BMTeamGroupListActivity;
import cn.solnoto.banma.bmteamtag.BMTeamTagActivity;
import cn.solnoto.banma.bmteamtag.util.BMTeamTagService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Team members: the member groups, the team tags, and the tag requests the backend refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamMembersTest {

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
    public void groupListShowsTheTeamsGroups() {
        BMTeamGroupListActivity activity = MemberTestSupport.start(BMTeamGroupListActivity.class, MemberTestSupport.extras("teamId", "1"));
        // two groups and the row that adds one
        assertEquals(3, AccountBookTest.findList(activity.getWindow().getDecorView()).getAdapter().getItemCount());
    }

    @Test
    public void tagScreenShowsTheTeamsTags() {
        BMTeamTagActivity activity = MemberTestSupport.start(BMTeamTagActivity.class, MemberTestSupport.extras("teamId", "1", "userId", "u1", "tagIds", new java.util.ArrayList<String>()));
        List<String> texts = MemberTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("主力"));
        assertTrue(texts.toString(), texts.contains("替补"));
    }

    @Test
    public void captainCreatesATag() {
        AtomicReference<Object> result = new AtomicReference<>();
        // The same result::set serves as both the success and the error callback, so the stored
        // value's type (VolleyError or not) is the only thing that tells them apart.
        BMTeamTagService.CreateBMTeamTag("1", "后备", result::set, result::set);
        MemberTestSupport.settle();
        // If neither callback fires, result stays null and this check still passes. The stored-tag
        // loop below catches that case.
        assertFalse(String.valueOf(result.get()), result.get() instanceof VolleyError);
        boolean stored = false;
        for (Map<String, Object> tag : tagsOf("1")) {
            // With |=, any one tag named exactly "后备" is enough to set stored.
            stored |= "后备".equals(tag.get("name"));
        }
        assertTrue(stored);
    }

    @Test
    public void tagWithoutNameIsRefused() {
        AtomicReference<Object> result = new AtomicReference<>();
        BMTeamTagService.CreateBMTeamTag("1", "", result::set, result::set);
        MemberTestSupport.settle();
        assertTrue(String.valueOf(result.get()), result.get() instanceof VolleyError);
    }

    @Test
    public void plainMemberMayNotCreateTags() {
        // From here on the create call is made with session s3 for u3.
        MemberTestSupport.signIn("s3", "u3");
        AtomicReference<Object> result = new AtomicReference<>();
        BMTeamTagService.CreateBMTeamTag("1", "后备", result::set, result::set);
        MemberTestSupport.settle();
        // Checked first so that a callback that never fired fails here, not as a failed instanceof
        // check.
        assertNotNull(result.get());
        assertTrue(String.valueOf(result.get()), result.get() instanceof VolleyError);
        // Team "1" still has its two fixture tags, the same two the tag screen shows.
        assertEquals(2, tagsOf("1").size());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> tagsOf(String teamId) {
        // The route is called with the passport value "u1" as written. Its reply is a map whose
        // "list" entry holds one map per tag, and the unchecked casts throw ClassCastException if
        // the reply has another shape.
        Object list = backend.MemberRoutes.route("GetBMTeamTags.json", Map.of("teamId", teamId, "passport", "u1"),
                backend.Backend.store());
        return (List<Map<String, Object>>) ((Map<String, Object>) list).get("list");
    }
}
