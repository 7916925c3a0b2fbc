/*
 * Exercises the post composer screen against the backend. open() builds it with string extras as
 * the square's routes pass them, type() replaces the text of its remark field, and postOf() finds
 * a user's stored post, which shows whether a submit reached the server. The tests cover a new
 * post, a post from a topic page, an empty submit, editing one's own post, a refused edit of
 * another user's post that can be retried, posts carrying only a picture or a video, and inserting
 * a chosen topic at the cursor.
 */
package content;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.common.AppUtils;
import backend.Backend;
import cn.solnoto.banma.activity.square.subject.BMCreateSubjectActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ball-circle posts: publish a new one (also from a topic page), edit one's own, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class SquarePostTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    // As the square's routes open it (banmabang://createsquaresubject with its extras)
    private static BMCreateSubjectActivity open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMCreateSubjectActivity.class);
        // Extras come as key/value pairs, and a trailing key without a value is skipped because
        // the loop needs i + 1 in range. For example, open("title", "发布动态") puts a single extra.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(BMCreateSubjectActivity.class, intent).setup().get();
    }

    private static Map<String, Object> postOf(String userId) {
        // Returns the first stored post whose userId matches, or null. User u1 starts with no
        // post, as anEmptyPostIsNotSent shows, so a non-null result for u1 means a new post was
        // stored.
        for (Map<String, Object> subject : Backend.store().subjects.values()) {
            if (userId.equals(subject.get("userId"))) {
                return subject;
            }
        }
        return null;
    }

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.remark)).setText(text);
    }

    @Test
    public void aNewPostReachesTheSquareAndOffersSharing() {
        BMCreateSubjectActivity activity = open("title", "发布动态");
        type(activity, "今晚七点朝阳公园约球");
        activity.findViewById(R.id.btn_publish).performClick();
        ContentTestSupport.waitFor(() -> postOf("u1") != null);
        // After a new post the screen stays open and replaces its form panel layout_1 with the
        // sharing panel layout_2.
        ContentTestSupport.waitFor(() -> activity.findViewById(R.id.layout_2).getVisibility() == View.VISIBLE);
        Map<String, Object> post = postOf("u1");
        assertEquals("今晚七点朝阳公园约球", post.get("content"));
        // The intent passed no category, yet the post is stored with category "3".
        assertEquals("3", post.get("forumCategoryId"));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_1).getVisibility());
    }

    @Test
    public void aPostFromATopicPageCarriesTheTopicAndCloses() {
        BMCreateSubjectActivity activity = open("title", "发布动态", "page", "topic", "topicTitle", "周末约球", "desc", "#周末约球#");
        EditText remark = activity.findViewById(R.id.remark);
        // A topic page prefills the text with desc followed by a space, so the appended words come
        // after the tag.
        assertEquals("#周末约球# ", remark.getText().toString());
        remark.append("还差两人");
        activity.findViewById(R.id.btn_publish).performClick();
        // From a topic page, a successful post closes the screen instead of showing the sharing
        // panel.
        ContentTestSupport.waitFor(activity::isFinishing);
        assertEquals("#周末约球# 还差两人", postOf("u1").get("content"));
    }

    @Test
    public void anEmptyPostIsNotSent() {
        BMCreateSubjectActivity activity = open("title", "发布动态");
        activity.findViewById(R.id.btn_publish).performClick();
        assertTrue(ShadowToast.showedToast("请输入 内容"));
        // The empty check runs before anything is sent: a toast is shown, the button stays enabled
        // and no post is stored.
        assertTrue(activity.findViewById(R.id.btn_publish).isEnabled());
        assertNull(postOf("u1"));
    }

    @Test
    public void theAuthorEditsAPostAndAnotherUsersPostIsRefused() {
        // Making u1 the author of p1 turns the submit into an edit of the user's own post.
        Backend.store().subjects.get("p1").put("userId", "u1");
        // the post page's edit action passes the post's ids and btnCreate
        BMCreateSubjectActivity activity = open("subjectId", "p1", "forumCategoryId", "3", "btnCreate", "btnCreate");
        EditText remark = activity.findViewById(R.id.remark);
        // The existing text loads from the server after setup, so the test waits for the known
        // start of p1's content before replacing it.
        ContentTestSupport.waitFor(() -> remark.getText().toString().startsWith("周六下午"));
        type(activity, "周六下午改到奥体中心");
        activity.findViewById(R.id.btn_publish).performClick();
        ContentTestSupport.waitFor(() -> "周六下午改到奥体中心".equals(Backend.store().subjects.get("p1").get("content")));
        // The count staying at 3 shows that the edit updated p1 in place instead of adding a post.
        assertEquals(3, Backend.store().subjects.size());

        BMCreateSubjectActivity other = open("subjectId", "p2", "forumCategoryId", "3", "btnCreate", "btnCreate");
        EditText otherRemark = other.findViewById(R.id.remark);
        ContentTestSupport.waitFor(() -> otherRemark.getText().length() > 0);
        type(other, "改别人的动态");
        other.findViewById(R.id.btn_publish).performClick();
        // p2 belongs to another user, so the server refuses the edit: its content is unchanged and
        // the screen stays open.
        ContentTestSupport.waitFor(() -> ShadowToast.showedToast("只能编辑自己的动态"));
        assertEquals("守门员每天练习扑救反应，坚持一个月进步明显。", Backend.store().subjects.get("p2").get("content"));
        assertFalse(other.isFinishing());
    }

    @Test
    public void aRefusedSubmitCanBeSentAgain() {
        BMCreateSubjectActivity activity = open("subjectId", "p2", "forumCategoryId", "3", "btnCreate", "btnCreate");
        EditText remark = activity.findViewById(R.id.remark);
        ContentTestSupport.waitFor(() -> remark.getText().length() > 0);
        type(activity, "周六加练扑救");
        activity.findViewById(R.id.btn_publish).performClick();
        ContentTestSupport.waitFor(() -> ShadowToast.showedToast("只能编辑自己的动态"));
        // After a refusal the button is enabled again, which is what lets the same submit be sent
        // a second time below.
        assertTrue(activity.findViewById(R.id.btn_publish).isEnabled());

        // once the post is the user's, the same submit goes through
        Backend.store().subjects.get("p2").put("userId", "u1");
        activity.findViewById(R.id.btn_publish).performClick();
        ContentTestSupport.waitFor(() -> "周六加练扑救".equals(Backend.store().subjects.get("p2").get("content")));
        assertEquals("周六加练扑救", Backend.store().subjects.get("p2").get("content"));
    }

    @Test
    public void aPictureOrAVideoIsPostedWithoutText() {
        // a picture handed over by the opening screen (imageUrl)
        BMCreateSubjectActivity activity = open("title", "发布动态", "imageUrl", "square-1.jpg");
        activity.findViewById(R.id.btn_publish).performClick();
        ContentTestSupport.waitFor(() -> postOf("u1") != null);
        // The imageUrl extra becomes the url of the first entry in the post's image list, sent
        // with no text.
        assertEquals("square-1.jpg", ((Map<?, ?>) ((java.util.List<?>) postOf("u1").get("image")).get(0)).get("url"));

        // an uploaded video of a post being edited is sent again as it is
        Map<String, Object> p1 = Backend.store().subjects.get("p1");
        p1.put("userId", "u1");
        p1.put("content", "");
        p1.put("videoPath", "video-9.mp4");
        p1.put("videoPoster", "poster-9.jpg");
        BMCreateSubjectActivity edit = open("subjectId", "p1", "forumCategoryId", "3", "btnCreate", "btnCreate");
        ContentTestSupport.waitFor(() -> edit.findViewById(R.id.btn_video).getVisibility() == View.VISIBLE);
        // videoPath is cleared in the store after the screen has loaded, so a videoPath found
        // there after the submit can only have come from the screen's request.
        p1.put("videoPath", null);
        edit.findViewById(R.id.btn_publish).performClick();
        ContentTestSupport.waitFor(() -> "video-9.mp4".equals(p1.get("videoPath")));
        assertEquals("poster-9.jpg", p1.get("videoPoster"));
    }

    @Test
    public void aChosenTopicIsInsertedAtTheCursor() {
        BMCreateSubjectActivity activity = open("title", "发布动态");
        EditText remark = activity.findViewById(R.id.remark);
        remark.setText("今天训练");
        remark.setSelection(2);
        // the app tracks the screen in front once it runs past consent (BMApplication.initThirdSDK)
        AppUtils.setTopActivity(activity);
        activity.findViewById(R.id.tv_add_topic).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://searchtopic", picker.getDataString());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("hotTopicName", "#训练打卡#"));
        // The cursor at 2 splits the text after 今天. The topic is inserted there with a trailing
        // space, giving 今天#训练打卡# 训练.
        assertEquals("今天#训练打卡# 训练", remark.getText().toString());
    }
}
