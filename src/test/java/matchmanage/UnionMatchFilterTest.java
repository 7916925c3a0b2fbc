/*
 * Hosts the union match list fragment in a bare FragmentActivity and checks that each filter panel
 * narrows the rows. Both tests first wait until both seeded matches are listed. They then open a
 * panel by clicking its label, pick an option in the dialog that ShadowDialog reports as latest,
 * and wait for the other match to drop out. shown measures and lays out the fragment's root at a
 * fixed size before reading its texts, since a recycling list only creates views for the rows that
 * fit.
 */
package matchmanage;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.home.BMUnionMatchListFragment2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The union match list filters: a sport type picked in the filter panel narrows the list. */
@RunWith(RobolectricTestRunner.class)
public class UnionMatchFilterTest {

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
        MatchTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    // The list laid out tall enough for every row, then its texts
    private static List<String> shown(View root) {
        // Both specs are EXACTLY, so the root is 1080 by 8000 pixels whatever the host window is.
        // Rows beyond 8000 pixels would not be laid out and would be missing from the returned
        // texts.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        return MatchTestSupport.texts(root);
    }

    @Test
    public void pickingASportTypeListsOnlyItsMatches() throws Exception {
        FragmentActivity host = MatchTestSupport.tracked(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        BMUnionMatchListFragment2 fragment = new BMUnionMatchListFragment2();
        // commitNow attaches the fragment synchronously, so getView on the next line already
        // returns its root.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        MatchTestSupport.waitFor(() -> shown(root).contains("城市足球联赛") && shown(root).contains("春季篮球杯"));
        // The message is the whole text list, so a failure shows what was on screen.
        assertTrue(shown(root).toString(), shown(root).contains("城市足球联赛"));

        MatchTestSupport.clickText(root, "全部类型");
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // Picking a sport closes the panel at once without a confirm button, which the next
        // assertion checks.
        MatchTestSupport.clickText(panel.getWindow().getDecorView(), "篮球");
        assertFalse(panel.isShowing());

        MatchTestSupport.waitFor(() -> shown(root).contains("春季篮球杯") && !shown(root).contains("城市足球联赛"));
        List<String> texts = shown(root);
        assertTrue(texts.toString(), texts.contains("春季篮球杯"));
        assertFalse(texts.toString(), texts.contains("城市足球联赛"));
    }

    @Test
    public void pickingAStateInTheMatchFilterListsOnlyThoseMatches() throws Exception {
        FragmentActivity host = MatchTestSupport.tracked(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        BMUnionMatchListFragment2 fragment = new BMUnionMatchListFragment2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        MatchTestSupport.waitFor(() -> shown(root).contains("城市足球联赛") && shown(root).contains("春季篮球杯"));

        MatchTestSupport.clickText(root, "赛事筛选");
        Dialog panel = ShadowDialog.getLatestDialog();
        // This panel applies the picked state only after its confirm button, unlike the sport
        // panel.
        MatchTestSupport.clickText(panel.getWindow().getDecorView(), "待开赛");
        MatchTestSupport.clickText(panel.getWindow().getDecorView(), "确定");
        assertFalse(panel.isShowing());

        // 春季篮球杯 starts next week, 城市足球联赛 is under way
        MatchTestSupport.waitFor(() -> shown(root).contains("春季篮球杯") && !shown(root).contains("城市足球联赛"));
        List<String> texts = shown(root);
        assertTrue(texts.toString(), texts.contains("春季篮球杯"));
        // The remaining row must also show its state label among its texts.
        assertTrue(texts.toString(), texts.contains("待开赛"));
        assertFalse(texts.toString(), texts.contains("城市足球联赛"));
    }
}
