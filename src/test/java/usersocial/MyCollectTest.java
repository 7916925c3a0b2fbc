/*
 * Checks the bookmarks screen for u1. Bookmarks are created through the backend's toggle route
 * before the screen opens, and the list is then read by its texts. open shortens the refresh
 * header's close durations so the list settles under the test clock. findList locates the ListView
 * by type. The removal test long-presses the first row through the activity's listener, confirms
 * the dialog, and waits for the list to reload without that item.
 */
package usersocial;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.user.BMMyCollectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My collections: what I bookmarked, newest first; a long press removes a bookmark. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void listsMyBookmarksAndLongPressRemovesOne() throws Exception {
        // A subject first and then a video, so the video is the newer bookmark.
        bookmark("contentId=p1&contentType=subject");
        // The video bookmark also carries the game it belongs to through objType and objId.
        bookmark("contentId=v2&contentType=video&objType=game&objId=g2");

        BMMyCollectActivity activity = open();
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("周末约球"));
        List<String> texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("周末约球"));
        assertTrue(texts.toString(), texts.contains("篮球基本功：运球训练"));

        // the newest bookmark (the video) comes first; a long press on it, then confirm
        ListView list = findList(activity.getWindow().getDecorView());
        // Calls the activity's long-click handler directly with the first visible row at position
        // 0, which is the video.
        activity.onItemLongClick(list, list.getChildAt(0), 0, 0);
        // The confirmation dialog is taken as the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Requires the removed title to be gone and the other title to be present, so a list that
        // is empty mid-reload does not end the wait.
        UserTestSupport.waitFor(() -> !UserTestSupport.texts(activity).contains("篮球基本功：运球训练")
                && UserTestSupport.texts(activity).contains("周末约球"));

        texts = UserTestSupport.texts(activity);
        assertFalse(texts.toString(), texts.contains("篮球基本功：运球训练"));
        assertTrue(texts.toString(), texts.contains("周末约球"));
    }

    @Test
    public void noBookmarksSaysSo() throws Exception {
        BMMyCollectActivity activity = open();
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("你还没有收藏任何内容"));

        assertTrue(UserTestSupport.texts(activity).toString(), UserTestSupport.texts(activity).contains("你还没有收藏任何内容"));
    }

    /**
     * Opens the screen. Its pull-to-refresh header scrolls by reposting itself until its scroller's time
     * is up; the test looper's clock stands still while it runs posted work, so the header is made to
     * move at once.
     */
    private static BMMyCollectActivity open() {
        BMMyCollectActivity activity = Robolectric.buildActivity(BMMyCollectActivity.class).setup().get();
        in.srain.cube.views.ptr.PtrFrameLayout refresh = activity.findViewById(cn.solnoto.banma.home.R.id.refresh_view);
        // Zero durations make the header close at once instead of reposting itself under a clock
        // that does not advance.
        refresh.setDurationToCloseHeader(0);
        refresh.setDurationToClose(0);
        return activity;
    }

    private static void bookmark(String query) throws Exception {
        // Bookmarks as session s1; a status other than 200 fails the test before the screen opens.
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.url()
                + "ToggleContentBookmark.json?passport=s1&" + query).openConnection();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    private static ListView findList(android.view.View view) {
        // Depth-first; returns the first ListView found, or null if there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
