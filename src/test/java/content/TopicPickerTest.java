/*
 * Tests the topic picker screen. The first test waits for the hot topics to load and checks the
 * heading and a participant count. It then types a search into the search bar's field and waits
 * for the row offering to create the topic, listed beside the typed word as a tag and a matching
 * existing topic. The second test taps a listed topic and checks that the picker finishes with
 * RESULT_OK and the name in hotTopicName, the extra the composer reads back.
 */
package content;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.solnoto.banma.activity.square.subject.BMSearchTopicListActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.widget.BMSearchBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The topic picker of a new post: hot topics, search with a "create" row, and the chosen name goes back. */
@RunWith(RobolectricTestRunner.class)
public class TopicPickerTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void hotTopicsAreListedAndASearchOffersToCreateTheTopic() {
        BMSearchTopicListActivity activity = Robolectric.buildActivity(BMSearchTopicListActivity.class).setup().get();
        ContentTestSupport.waitFor(() -> ContentTestSupport.withText(activity, "#我的球衣#") != null);
        assertNotNull(ContentTestSupport.withText(activity, "热门话题"));
        assertNotNull(ContentTestSupport.withText(activity, "12人参与"));

        BMSearchBar bar = activity.findViewById(R.id.search_bar);
        // Setting the field's text is enough to start the search; no submit is pressed.
        bar.searchEdit.setText("训练");
        ContentTestSupport.waitFor(() -> ContentTestSupport.withText(activity, "创建此话题") != null);
        assertNotNull(ContentTestSupport.withText(activity, "#训练#"));
        assertNotNull(ContentTestSupport.withText(activity, "#训练打卡#"));
    }

    @Test
    public void theChosenTopicGoesBackToThePost() {
        BMSearchTopicListActivity activity = Robolectric.buildActivity(BMSearchTopicListActivity.class).setup().get();
        ContentTestSupport.waitFor(() -> ContentTestSupport.withText(activity, "#训练打卡#") != null);
        // The tap goes to the view that clickable() returns for the topic's text.
        ContentTestSupport.clickable(ContentTestSupport.withText(activity, "#训练打卡#")).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("#训练打卡#", shadowOf(activity).getResultIntent().getStringExtra("hotTopicName"));
        // Finishing right after setting the result is what hands the name back to the screen that
        // opened the picker.
        assertEquals(true, activity.isFinishing());
    }
}
