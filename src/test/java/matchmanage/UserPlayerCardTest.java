/*
 * Adds the personal center fragment to a visible host activity for a signed-in user and checks the
 * player card it shows, then follows a click to the full card list. After the click, the list
 * activity comes from MatchTestSupport.routed. The test waits there for a second match's card
 * before reading the texts. setUp only starts the backend, so the login happens inside the test.
 */
package matchmanage;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.home.BMPersonalCenterFragment;
import cn.solnoto.banma.activity.match.BMUserPlayerCardListActivity;

import static org.junit.Assert.assertTrue;

/** The signed-in user's player cards: the mine tab shows the first one, which opens the list of them all. */
@RunWith(RobolectricTestRunner.class)
public class UserPlayerCardTest {

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void mineShowsTheCardOfAMatchEnteredAndOpensThemAll() throws Exception {
        MatchTestSupport.login("s1", "u1");
        // Unlike the other hosts in these tests, this one is made visible before the fragment is
        // added.
        FragmentActivity host = MatchTestSupport.tracked(Robolectric.buildActivity(FragmentActivity.class).setup().visible().get());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BMPersonalCenterFragment()).commitNow();
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(host).contains("城市足球联赛"));
        List<String> texts = MatchTestSupport.texts(host);
        // 张伟 plays for 晨星, entered in the league and in the cup
        assertTrue(texts.toString(), texts.contains("城市足球联赛") && texts.contains("姓名 张伟"));

        // The click is on the match name shown on the card, which must route to the card list
        // activity.
        MatchTestSupport.clickText(host, "城市足球联赛");
        BMUserPlayerCardListActivity list = MatchTestSupport.routed(host, BMUserPlayerCardListActivity.class).get();
        // The league card is already on the mine tab, so the wait is for the cup's card, which
        // shows the list has loaded beyond the first card.
        MatchTestSupport.waitFor(() -> MatchTestSupport.texts(list).contains("城市足球杯"));
        texts = MatchTestSupport.texts(list);
        assertTrue(texts.toString(), texts.contains("城市足球联赛") && texts.contains("城市足球杯"));
    }
}
