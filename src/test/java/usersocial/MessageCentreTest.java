/*
 * Checks the message centre's rows and the unread total in its title against the backend's two
 * seeded unread messages for u1. setUp clears the MessageCountManager singleton by reflection so
 * counts from an earlier test cannot carry over. title and find locate the title by its text
 * prefix, because the count is part of that text. The first test taps the clear icon beside the
 * title and checks the title and the stored statuses. The second marks all read from the
 * system-message screen while the centre is paused, then checks that the centre shows zero after
 * it resumes.
 */
package usersocial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import backend.Backend;
import cn.solnoto.banma.activity.message.activity.BMMainMessageActivity;
import cn.solnoto.banma.activity.message.activity.BMSystemMessageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message centre: one row a kind of message with the unread total in its title, and "mark all read". */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Before
    public void setUp() {
        UserTestSupport.startBackend();
        UserTestSupport.login("s1", "u1");
        // The counts are an app-wide singleton; a reply an earlier test left undelivered would keep it waiting
        try {
            java.lang.reflect.Field instance = app.util.MessageCountManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Sets the static field to null, using a null receiver because the field is static.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // Setup fails loudly if the field is renamed, rather than letting the tests run
            // against stale counts.
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static TextView title(BMMainMessageActivity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static TextView find(View view) {
        // Matches on the prefix because the title embeds the count, as in "消息中心  (2)", with two
        // spaces before the bracket.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("消息中心")) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheKindsAndMarksAllRead() throws Exception {
        BMMainMessageActivity activity = Robolectric.buildActivity(BMMainMessageActivity.class).setup().get();
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("系统消息"));

        List<String> texts = UserTestSupport.texts(activity);
        // The title shows two spaces and then the unread total of the two seeded messages.
        assertTrue(texts.toString(), texts.contains("消息中心  (2)"));
        // the system row shows the newest of the two seed messages and its unread count
        assertTrue(texts.toString(), texts.contains("周六友谊赛即将开始，请准时到场"));
        assertTrue(texts.toString(), texts.contains("入队消息"));
        assertTrue(texts.toString(), texts.contains("与我相关"));

        // the clear icon next to the title
        ((ViewGroup) title(activity).getParent()).getChildAt(1).performClick();
        // The wait needs the title at zero and also no text reading "2", meaning the system row's
        // unread badge has gone as well.
        UserTestSupport.waitFor(() -> "消息中心  (0)".equals(title(activity).getText().toString())
                && !UserTestSupport.texts(activity).contains("2"));

        assertEquals("消息中心  (0)", title(activity).getText().toString());
        for (Map<String, Object> message : Backend.store().messages.get("u1")) {
            // Every stored message of u1 must now have status 1, so the change reached the backend
            // and not only the screen.
            assertEquals(1, message.get("status"));
        }
    }

    @Test
    public void allReadInSystemMessagesLeavesTheCentreAtZero() throws Exception {
        ActivityController<BMMainMessageActivity> centre = Robolectric.buildActivity(BMMainMessageActivity.class).setup();
        UserTestSupport.waitFor(() -> UserTestSupport.texts(centre.get()).contains("消息中心  (2)"));
        // The centre is paused as if left, so resuming it later makes it show the counts again.
        centre.pause();
        BMSystemMessageActivity system = Robolectric.buildActivity(BMSystemMessageActivity.class).setup().get();
        UserTestSupport.waitFor(() -> UserTestSupport.texts(system).contains("欢迎加入"));

        // 全部已读 in the title bar
        system.getWindow().getDecorView().findViewWithTag("1001").performClick();
        // The shared singleton's unread count reaching zero shows the system screen's change has
        // landed before the centre resumes.
        UserTestSupport.waitFor(() -> app.util.MessageCountManager.getInstance(system).messageCounts.unReadCount == 0);
        centre.resume();
        UserTestSupport.waitFor(() -> "消息中心  (0)".equals(title(centre.get()).getText().toString()));

        assertEquals("消息中心  (0)", title(centre.get()).getText().toString());
    }
}
