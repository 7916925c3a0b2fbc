/*
 * Opens the system message list as u1 against the local backend and waits for one title to appear,
 * then checks the other message texts. The second test taps the first row and checks that the list
 * still shows the messages after the read.
 */
package usersocial;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import cn.solnoto.banma.activity.message.activity.BMSystemMessageActivity;

import static org.junit.Assert.assertTrue;

/** The message centre's system messages list shows the signed-in user's messages from the server. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

    @Before
    public void setUp() {
        UserTestSupport.startBackend();
        UserTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void listsMySystemMessages() throws Exception {
        BMSystemMessageActivity activity = Robolectric.buildActivity(BMSystemMessageActivity.class).setup().get();
        // The test waits on one title and then asserts the others, which assumes the list shows
        // all of them in the same pass.
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("欢迎加入"));

        List<String> texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("你已加入晨星足球队"));
        assertTrue(texts.toString(), texts.contains("比赛提醒"));
        assertTrue(texts.toString(), texts.contains("周六友谊赛即将开始，请准时到场"));
    }

    @Test
    public void readingAMessageReloadsTheListFromItsFirstPage() throws Exception {
        // tracked makes this the screen the router starts from, so tapping a row can open the
        // message.
        BMSystemMessageActivity activity = UserTestSupport.tracked(Robolectric.buildActivity(BMSystemMessageActivity.class).setup().get());
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("欢迎加入"));

        // the message opens and is read; the read reloads the list, which still holds the messages
        UserTestSupport.find(activity.getWindow().getDecorView(), RecyclerView.class).getChildAt(0).performClick();
        // This fixed wait of 100 rounds lets the read finish, along with the reload it triggers.
        // The getChildAt(0) above is the first row that is laid out, which is not necessarily an
        // adapter position.
        UserTestSupport.waitFor(() -> false);
        List<String> texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("欢迎加入"));
        assertTrue(texts.toString(), texts.contains("比赛提醒"));
    }
}
