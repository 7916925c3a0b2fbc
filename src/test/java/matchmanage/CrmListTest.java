/*
 * Checks, under Robolectric against a local backend started before each test and stopped after it,
 * that the organisation list shows only the organisations the logged-in user manages. It also
 * checks that tapping one starts an editor that carries that organisation's id.
 */
package matchmanage;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.match.ui.BMCrmListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The organisation list shows the organisations the user manages; a tap opens one for editing. */
@RunWith(RobolectricTestRunner.class)
public class CrmListTest {

    @Before
    public void setUp() {
        // Each test starts its own backend and logs in as u1 with session s1, and tearDown stops
        // the backend, so no test sees data changed by another.
        MatchTestSupport.startBackend();
        MatchTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void listsMyOrganisationsAndOpensOne() throws Exception {
        BMCrmListActivity activity = MatchTestSupport.tracked(Robolectric.buildActivity(BMCrmListActivity.class).setup().get());
        // The list loads in the background, so the test waits for the first organisation's name
        // before it reads all the texts.
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(activity).contains("城市体育协会"));
        List<String> texts = MatchTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("城市体育协会"));
        assertTrue(texts.toString(), texts.contains("管理员"));
        // The second organisation must be absent, which shows the list is filtered by the user
        // rather than listing every organisation.
        assertFalse(texts.toString(), texts.contains("篮球推广中心"));

        MatchTestSupport.clickText(activity, "城市体育协会");
        // The tap is judged by the intent it starts, which must carry the organisation id o1 under
        // the extra key id.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals("o1", editor.getStringExtra("id"));
    }
}
