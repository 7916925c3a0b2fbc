package content;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.Backend;
import cn.solnoto.banma.activity.home.fragment.BMTopicListActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article (topic) list; an article opens its page, with the edit link for its own author only. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anArticleOpensItsPage() {
        BMTopicListActivity activity = Robolectric.buildActivity(BMTopicListActivity.class).setup().get();
        // the router starts screens from the activity in front, as the app records it on resume
        app.common.AppUtils.setTopActivity(activity);
        // as the pull to refresh does
        activity.refresh();
        ListView list = activity.findViewById(R.id.list_view);
        ContentTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // Item positions count header views, so the first article sits at position headers, not at
        // 0.
        int headers = list.getHeaderViewsCount();

        list.performItemClick(null, headers, headers);
        Intent own = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://web", own.getDataString());
        assertTrue(own.getStringExtra("url").endsWith("#/article-detail?articleId=a1"));
        assertEquals("a1", ((Map<String, String>) own.getSerializableExtra("exParam")).get("articleId"));
        assertEquals("banmabang://createsquaresubject", own.getStringExtra("updateActivity"));

        list.performItemClick(null, headers + 1, headers + 1);
        // Each getNextStartedActivity call takes the next started intent, so this is the one the
        // second tap started. The second article is not by the signed-in user, so it has no edit
        // link.
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("updateActivity"));
    }
}
