/*
 * Tests the 精选 feed fragment hosted in a bare FragmentActivity. feed() registers the activity as
 * the top one and adds the fragment with commitNow, so its view exists at once. It then triggers a
 * refresh, finds the feed's RecyclerView, waits for eight items and lays them all out. Each test
 * clicks a row and reads the intent started from the activity. The feed holds three posts, the
 * column, then four videos, so the column is at position 3 and the first video at position 4.
 */
package content;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import cn.solnoto.banma.activity.home.fragment.BMSelectionFragment;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The 精选 feed lists the recommended posts, a column of articles and videos; a video opens its detail screen, the column's 全部 the article list. */
@RunWith(RobolectricTestRunner.class)
public class SelectionFeedTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Depth-first search in pre-order: a parent is tested before its children, so the feed's own
     * list is found before the column's nested recycler_view. It returns null when the tree holds
     * no RecyclerView.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // The feed in an activity, loaded and laid out at full length
    private static RecyclerView feed(FragmentActivity activity) {
        // the router starts screens from the activity in front, as the app records it on resume
        app.common.AppUtils.setTopActivity(activity);
        BMSelectionFragment fragment = new BMSelectionFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // as the pull to refresh does (the delayed first refresh animates the pull header)
        fragment.refresh();
        RecyclerView list = recycler(fragment.getView());
        // Eight items are three posts, one column and four videos. The layout below is 20000 px
        // tall so that all eight rows are bound and have view holders.
        ContentTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 8);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    @Test
    public void aVideoOfTheFeedOpensItsDetail() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = feed(activity);
        // three posts, the column, then the four videos
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://videodetail", next.getDataString());
        // v1 is the first of the four videos, the row at position 4.
        assertEquals("v1", next.getStringExtra("videoId"));
    }

    @Test
    public void theColumnShowsItsArticlesAndAllOpensTheArticleList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = feed(activity);
        View column = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("斑马专栏", ((TextView) column.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView articles = column.findViewById(R.id.recycler_view);
        // The column row holds its own RecyclerView, here with two articles.
        assertEquals(2, articles.getAdapter().getItemCount());
        assertNotNull(ContentTestSupport.withText(column, "五人制足球的三种基本阵型"));
        column.findViewById(R.id.tv_all).performClick();
        // The start is read from the activity itself because feed() registered it as the top
        // activity the router uses.
        assertEquals("banmabang://articlelist", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
