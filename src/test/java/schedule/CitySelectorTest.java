/*
 * Opens the city selector with no extras against the in-process backend and checks the collected
 * screen texts. It looks for a hot city the server sends and for the A–Z letter rows. Because
 * texts are gathered in view-tree order, it also checks that a city comes right after its letter.
 */
package schedule;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.solnoto.banma.activity.game.activity.NewAreaSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The city selector offers the hot cities the server recommends. */
@RunWith(RobolectricTestRunner.class)
public class CitySelectorTest {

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
    public void hotCitiesComeFromTheServer() throws Exception {
        // Built with no intent extras, so the screen loads everything from the server on first
        // open.
        NewAreaSelectorActivity activity = Robolectric.buildActivity(NewAreaSelectorActivity.class).setup().get();

        // Waits for both a hot city and a letter row, since the test needs both to have filled
        // before it asserts.
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("上海") && GameTestSupport.texts(activity).contains("A"));

        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("上海"));
        // the A–Z list (its letter rows, then the cities the server sends) fills on the first open
        assertTrue(GameTestSupport.texts(activity).toString(), GameTestSupport.texts(activity).contains("A"));
        // a city sits under the letter of its pinyin initials (北京, bj, under B)
        List<String> texts = GameTestSupport.texts(activity);
        // indexOf gives the position of the letter row, and the next entry in tree order is the
        // first city under it. If "B" were missing, indexOf returns -1, get(0) reads the first
        // text, and the assertion fails with the full list as its message.
        assertEquals(texts.toString(), "北京", texts.get(texts.indexOf("B") + 1));
    }
}
