/*
 * Robolectric tests that drive the home search screen against the in-process backend. Each test
 * starts the backend, records an agreed start and logs in as session s1 and user u1. It then types
 * a keyword, fires the keyboard's search action and reads every text under the view pager or the
 * history list. The search helper is shared by the first and last tests, while the rotation test
 * polls instead of taking one fixed wait.
 */
package homeshell;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.home.BMHomeMainSearchActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.widget.BMSearchBarV2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Global search: matches, live games and teams of a keyword, and the search history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {

    @Before
    public void setUp() {
        HomeTestSupport.startBackend();
        HomeTestSupport.agreedStart();
        HomeTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Sets the keyword, triggers IME_ACTION_SEARCH as the keyboard's search key would, waits
     * through HomeTestSupport.await and collects the pager's texts into a new list. Results from
     * an earlier call are never carried over in the returned list.
     */
    private static List<String> search(BMHomeMainSearchActivity activity, String keyword) {
        BMSearchBarV2 bar = activity.findViewById(R.id.search_bar);
        bar.searchEdit.setText(keyword);
        bar.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A single fixed wait rather than polling: if the reply takes longer, the assertions see
        // the pager as it was before the answer.
        HomeTestSupport.await(2000);
        List<String> texts = new ArrayList<>();
        HomeTestSupport.texts(activity.findViewById(R.id.view_pager), texts);
        return texts;
    }

    @Test
    public void findsMatchesLivesAndTeams() {
        BMHomeMainSearchActivity activity = Robolectric.buildActivity(BMHomeMainSearchActivity.class).setup().get();
        // The keyword must list the team whose name contains it and must not list the other team;
        // the joined texts serve as the failure message.
        List<String> texts = search(activity, "晨星");
        String shown = texts.toString();
        assertTrue(shown, shown.contains("晨星足球队"));
        assertFalse(shown, shown.contains("蓝鲸篮球队"));

        // Searching again on the same activity checks that the second keyword's results come up:
        // the league must appear and the cup must not.
        texts = search(activity, "联赛");
        assertTrue(texts.toString(), texts.toString().contains("城市足球联赛"));
        assertFalse(texts.toString(), texts.toString().contains("春季篮球杯"));
    }

    @Test
    public void findsAfterTheScreenTurns() {
        // recreate() destroys and rebuilds the activity, as a screen turn does, before any search,
        // so the search must work on the new instance's views.
        BMHomeMainSearchActivity activity = Robolectric.buildActivity(BMHomeMainSearchActivity.class).setup().recreate().get();
        BMSearchBarV2 bar = activity.findViewById(R.id.search_bar);
        bar.searchEdit.setText("晨星");
        bar.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> texts = new ArrayList<>();
        // Polls every 50 ms for at most 400 rounds. The list is cleared each round so only the
        // latest view tree counts. List.contains needs a text equal to the whole team name, not a
        // substring.
        for (int i = 0; i < 400 && !texts.contains("晨星足球队"); i++) {
            HomeTestSupport.await(50);
            texts.clear();
            HomeTestSupport.texts(activity.findViewById(R.id.view_pager), texts);
        }
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
    }

    @Test
    public void keywordsAreKeptAsHistory() {
        // The first instance's search stores the keyword; the second instance, built afterwards,
        // must read it back.
        BMHomeMainSearchActivity first = Robolectric.buildActivity(BMHomeMainSearchActivity.class).setup().get();
        search(first, "蓝鲸");

        BMHomeMainSearchActivity again = Robolectric.buildActivity(BMHomeMainSearchActivity.class).setup().get();
        // A short wait lets the history list load before its visibility is checked.
        HomeTestSupport.await(300);
        assertTrue(again.findViewById(R.id.history_recycler_view).getVisibility() == View.VISIBLE);
        List<String> texts = new ArrayList<>();
        HomeTestSupport.texts(again.findViewById(R.id.history_recycler_view), texts);
        assertTrue(texts.toString(), texts.contains("蓝鲸"));
    }
}
