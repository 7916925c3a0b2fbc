/*
 * Covers the two comment-writing screens and the reply thread of one article comment. The writing
 * screens are driven through their title-bar send button. They are judged by the result they set
 * and whether they finish. The thread screen loads a seeded comment by id and lists its replies in
 * a ListView under a header. It posts or deletes replies through the backend, whose stored topics
 * the tests read back. replies() counts only Topic items, and every wait on the thread is on that
 * count.
 */
package content;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.ContentRoutes;
import cn.solnoto.banma.activity.BMCommentReplyActivity;
import cn.solnoto.banma.activity.BMWriteCommentActivity;
import cn.solnoto.banma.activity.square.view.BMSquareCommentActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing comments (square and article comment screens) and the reply thread of an article comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentThreadTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Stops the backend so replies added or deleted in one test are not seen by the next.
        Backend.stop();
    }

    // The title bar's send button (kept under the key "1245")
    private static void send(Activity activity) {
        // The button is looked up by tag from the window's decor view, which takes in the title
        // bar as well as the content.
        activity.getWindow().getDecorView().findViewWithTag("1245").performClick();
    }

    @Test
    public void theSquareCommentScreenReturnsTheTextAndRefusesAnEmptyOne() {
        BMSquareCommentActivity activity = Robolectric.buildActivity(BMSquareCommentActivity.class).setup().get();
        send(activity);
        assertTrue(ShadowToast.showedToast("内容不能为空"));
        // An empty text gives a toast and leaves the screen open.
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.comment_page)).setText("说得好");
        send(activity);
        // With text, the screen finishes with RESULT_OK and hands the text back under "message".
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("说得好", shadowOf(activity).getResultIntent().getStringExtra("message"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theArticleCommentScreenReturnsTheCommentAndRefusesAnEmptyOne() {
        // as the article page opens it (BMBaseRouter.BMWriteCommentActivity)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMWriteCommentActivity.class)
                .putExtra("targetId", "a1").putExtra("contentType", "article");
        // Built from the same extras the article page sends, the target and its content type.
        BMWriteCommentActivity activity = Robolectric.buildActivity(BMWriteCommentActivity.class, intent).setup().get();
        send(activity);
        assertTrue(ShadowToast.showedToast("请输入内容"));
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.comment)).setText("阵型图很清楚");
        send(activity);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("阵型图很清楚", result.getStringExtra("commentContent"));
        // The -1 default makes an absent "anonymous" extra fail, so the expected 0 shows the extra
        // was set.
        assertEquals(0, result.getIntExtra("anonymous", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCommentLeftByBackIsTheDraftNextTime() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMWriteCommentActivity.class)
                .putExtra("targetId", "a2").putExtra("contentType", "article");
        BMWriteCommentActivity first = Robolectric.buildActivity(BMWriteCommentActivity.class, intent).setup().get();
        ((EditText) first.findViewById(R.id.comment)).setText("下周再约");
        // Leaving by back, not by send, is what keeps the text as a draft.
        first.onBackPressed();
        // The second screen is built from the same intent, and so for the same target, to read the
        // draft back.
        BMWriteCommentActivity second = Robolectric.buildActivity(BMWriteCommentActivity.class, intent).setup().get();
        assertEquals("下周再约", ((EditText) second.findViewById(R.id.comment)).getText().toString());
        // once sent, the draft is gone
        send(second);
        // A third screen for the same target after the send shows an empty field.
        BMWriteCommentActivity third = Robolectric.buildActivity(BMWriteCommentActivity.class, intent).setup().get();
        assertEquals("", ((EditText) third.findViewById(R.id.comment)).getText().toString());
    }

    // As the message list opens a comment (BMBaseRouter.BMCommentReplyActivity: parentId = the comment)
    private static BMCommentReplyActivity openThread(String commentId) {
        // The thread screen takes the id of the opened comment as "parentId".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMCommentReplyActivity.class).putExtra("parentId", commentId);
        return Robolectric.buildActivity(BMCommentReplyActivity.class, intent).setup().get();
    }

    private static String firstCommentId() {
        // The first of the backend's stored article topics; its id is the comment whose thread the
        // tests open.
        return (String) ContentRoutes.articleTopics().get(0).get("id");
    }

    // The comment above the replies (the list's head view)
    private static View head(ListView list) {
        // Asks the adapter for position 0 rather than the list's children, so the header can be
        // read without a layout pass; while a header is set, position 0 is that header.
        return list.getAdapter().getView(0, null, list);
    }

    private static int replies(ListView list) {
        int count = 0;
        // Goes through the adapter's whole count, header included, but counts only Topic items, so
        // the header is never counted.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Topic) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theThreadShowsTheCommentWithItsRepliesAndTakesAReply() {
        BMCommentReplyActivity activity = openThread(firstCommentId());
        ListView list = activity.findViewById(R.id.list_view);
        // The seeded comment has one reply, so the wait ends at a count of 1.
        ContentTestSupport.waitFor(() -> replies(list) == 1);
        assertEquals("阵型讲得很清楚，收藏了", ((TextView) head(list).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("李娜", ((TextView) head(list).findViewById(R.id.nick_name)).getText().toString());
        // The screen title is the title of the article the comment belongs to.
        assertEquals("五人制足球的三种基本阵型", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        ((EditText) activity.findViewById(R.id.comment)).setText("我们也用这个阵型");
        // Sending goes to the backend, so the test waits until the list shows a second reply.
        activity.findViewById(R.id.comment_btn).performClick();
        ContentTestSupport.waitFor(() -> replies(list) == 2);
        List<Map<String, Object>> topics = ContentRoutes.articleTopics();
        // The new reply is the last topic the backend stored; it must come from the signed-in seed
        // user u1, point to the opened comment as groupId and to article a1 as objId.
        Map<String, Object> reply = topics.get(topics.size() - 1);
        assertEquals("我们也用这个阵型", reply.get("content"));
        assertEquals("u1", reply.get("userId"));
        assertEquals(firstCommentId(), reply.get("groupId"));
        assertEquals("a1", reply.get("objId"));
    }

    @Test
    public void onlyTheAuthorOfAReplyMayDeleteIt() {
        BMCommentReplyActivity activity = openThread(firstCommentId());
        ListView list = activity.findViewById(R.id.list_view);
        ContentTestSupport.waitFor(() -> replies(list) == 1);
        // Positions given to the long-click listener count the header views first, so heads is the
        // position of the first reply.
        int heads = list.getHeaderViewsCount();
        // 王强's reply: a long press offers nothing
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, heads, 0));

        ((EditText) activity.findViewById(R.id.comment)).setText("先占个位");
        activity.findViewById(R.id.comment_btn).performClick();
        ContentTestSupport.waitFor(() -> replies(list) == 2);
        // The test's own reply sits at heads + 1; here the listener returns true and opens a
        // delete confirmation.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, heads + 1, 0));
        // Confirming deletes the reply, so the count drops back to one and no stored topic keeps
        // its text.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ContentTestSupport.waitFor(() -> replies(list) == 1);
        for (Map<String, Object> topic : ContentRoutes.articleTopics()) {
            assertFalse("先占个位".equals(topic.get("content")));
        }
    }

    @Test
    public void aMissingCommentShowsTheServersAnswer() {
        BMCommentReplyActivity activity = openThread("nope");
        ContentTestSupport.waitFor(() -> ShadowToast.showedToast("评论不存在"));
        // For an unknown comment the header's topic block is hidden.
        assertEquals(View.GONE, head(activity.findViewById(R.id.list_view)).findViewById(R.id.ll_topic).getVisibility());
    }
}
