/*
 * Robolectric tests of the discover list of union matches, run against the local backend. A plain
 * FragmentActivity hosts BMUnionMatchListFragment2, and the test polls with forced layout until an
 * expected title shows. Then it either clicks an item by position or taps a group row, and reads
 * the started activity's intent from the host's shadow.
 */
package matchdetail;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.common.AppUtils;
import backend.Backend;
import cn.solnoto.banma.activity.home.BMUnionMatchListFragment2;
import cn.solnoto.banma.match.widget.BMUnionMatchGroupItemView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older discover list of union matches: it lists the matches and a row opens the match. */
@RunWith(RobolectricTestRunner.class)
public class UnionMatchListTest {

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The list in a host screen, once it shows the text. */
    private static BMUnionMatchListFragment2 list(FragmentActivity host, String text) {
        // The host is registered as top activity before the fragment is added, and the tests later
        // read the started intents from this host's shadow.
        AppUtils.setTopActivity(host);
        BMUnionMatchListFragment2 fragment = new BMUnionMatchListFragment2();
        // commitNow attaches the fragment synchronously, so getView is already non-null on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        MatchTestSupport.waitFor(() -> {
            // The layout is forced on every poll, so rows for data that has just arrived get
            // created and their texts can be read.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return MatchTestSupport.texts(root, new ArrayList<String>()).contains(text);
        });
        return fragment;
    }

    @Test
    public void listsTheMatchesAndOpensOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BMUnionMatchListFragment2 fragment = list(host, "春季篮球杯");
        // the newest match heads the list, below the banner and the filter line
        fragment.onItemClick(2);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("banmabang://matchdetail", started.getDataString());
        assertEquals("m2", started.getStringExtra("matchId"));
    }

    @Test
    public void theCupInStagesOpensFromItsRow() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View root = list(host, "城市足球杯").getView();
        // the cup is listed as a union holding its match, whose row (named by its group, 杯赛) opens the match
        View row = null;
        // getTouchables lists the views that take touches, and the last group row showing the
        // group name is kept.
        for (View view : root.getTouchables()) {
            if (view instanceof BMUnionMatchGroupItemView && MatchTestSupport.texts(view, new ArrayList<String>()).contains("杯赛")) {
                row = view;
            }
        }
        // Clicking the group row itself must open its match, m3, as the same kind of detail
        // intent.
        row.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("banmabang://matchdetail", started.getDataString());
        assertEquals("m3", started.getStringExtra("matchId"));
    }
}
