/*
 * Opens the topic list screen as its deep link would, with only the title extra. It refreshes the
 * list by hand and waits for two articles below the list's header views. Clicking the first
 * article must start its page with an updateActivity extra that offers editing; clicking the
 * second must not, because only the first belongs to the current user.
 */
package content;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.AppUtils;
import backend.Backend;
import cn.solnoto.banma.activity.square.subject.BMTopictListActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The square's topic (article) list loads and opens an article, editable by its author only. */
@RunWith(RobolectricTestRunner.class)
public class SquareArticleListTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theListLoadsAndAnArticleOpensItsPage() {
        // as banmabang://topic opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMTopictListActivity.class).putExtra("title", "话题");
        BMTopictListActivity activity = Robolectric.buildActivity(BMTopictListActivity.class, intent).setup().get();
        // the router starts screens from the activity in front, as the app records it on resume
        AppUtils.setTopActivity(activity);
        // as the pull to refresh does (the list's own auto refresh runs the pull animation)
        activity.refresh();
        ListView list = activity.findViewById(R.id.list_view);
        // getCount includes the header views, so the list holds exactly two articles when the
        // count equals the headers plus two.
        ContentTestSupport.waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);
        assertEquals("话题", activity.getTitle().toString());
        int headers = list.getHeaderViewsCount();

        // Item positions count the headers, so headers is the first article (a1) and headers + 1
        // the second. No row view is passed because the click is resolved by position.
        list.performItemClick(null, headers, headers);
        Intent own = shadowOf(activity).getNextStartedActivity();
        assertTrue(own.getStringExtra("url").endsWith("#/article-detail?articleId=a1"));
        assertEquals("banmabang://createsquaresubject", own.getStringExtra("updateActivity"));
        list.performItemClick(null, headers + 1, headers + 1);
        // getNextStartedActivity removes the intent it returns, so this call sees the second
        // article's start rather than the first.
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("updateActivity"));
    }
}
