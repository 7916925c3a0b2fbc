/*
 * Checks the user photo-list screen against the test backend. setUp starts the backend and signs
 * in session s1 as u1, and tearDown stops the backend so uploads never carry over between tests.
 * Each test opens the screen for a user id and polls until the asynchronous load has rendered.
 * Photo cells are counted by walking the window's view tree for BMTeamPhotoItem views, so the
 * count reflects what is on screen rather than what an adapter holds.
 */
package usersocial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import backend.Backend;
import cn.solnoto.banma.activity.team.view.BMTeamPhotoItem;
import cn.solnoto.banma.activity.user.BMUserPhotoListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My photos: the album of a user, as a grid; an empty album says so. */
@RunWith(RobolectricTestRunner.class)
public class MyPhotosTest {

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
    public void myAlbumShowsTheUploadedPhotos() throws Exception {
        // two uploaded images, posted as the screen's upload does
        HttpURLConnection add = (HttpURLConnection) new URL(Backend.url()
                + "AddMyPhotos.json?passport=s1&photoMD5=a.jpg%7Cb.jpg%7C&url=a.jpg%7Cb.jpg%7C").openConnection();
        // Reading the response code sends the request. A 200 here means both photos are stored
        // before the screen loads, so the later count does not wait on an empty album.
        assertEquals(200, add.getResponseCode());
        add.disconnect();

        BMUserPhotoListActivity activity = Robolectric.buildActivity(BMUserPhotoListActivity.class,
                new Intent().putExtra("userId", "u1")).setup().get();
        // The album loads asynchronously, so the test polls until exactly two cells are rendered
        // before asserting.
        UserTestSupport.waitFor(() -> photoCells(activity) == 2);

        assertEquals(2, photoCells(activity));
        assertTrue(UserTestSupport.texts(activity).toString(), UserTestSupport.texts(activity).contains("我的照片"));
    }

    @Test
    public void anotherUsersEmptyAlbumSaysSo() throws Exception {
        BMUserPhotoListActivity activity = Robolectric.buildActivity(BMUserPhotoListActivity.class,
                new Intent().putExtra("userId", "u2")).setup().get();
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("Ta还没有上传任何图片"));

        assertTrue(UserTestSupport.texts(activity).toString(), UserTestSupport.texts(activity).contains("Ta还没有上传任何图片"));
        // Only u1 received uploads, so besides the empty-album notice no photo cell may appear for
        // u2.
        assertEquals(0, photoCells(activity));
    }

    private static int photoCells(Activity activity) {
        return count(activity.getWindow().getDecorView());
    }

    /**
     * Recursive depth-first count. A BMTeamPhotoItem counts as one and is not descended into, any
     * other ViewGroup sums its children, and a leaf counts zero. For example, a grid holding two
     * items under a wrapper yields 0 + 1 + 1 = 2.
     */
    private static int count(View view) {
        if (view instanceof BMTeamPhotoItem) {
            return 1;
        }
        int n = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }
}
