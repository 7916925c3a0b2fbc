/*
 * Checks the follow-and-fans screen after setUp makes u1 follow u2 and u3 through the backend's
 * HTTP route. The first test opens the screen for u1 and expects both followed users on the first
 * tab, but not an unfollowed seed user. The second opens it for u2, who follows nobody. It waits
 * for the first tab's empty-list text, moves the pager to the second tab and expects u1 among her
 * followers. Every check waits for text first because the lists load asynchronously.
 */
package usersocial;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.user.BMUserFavorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Follows and fans: the users someone follows, and the users following them. */
@RunWith(RobolectricTestRunner.class)
public class FollowFansTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.login("s1", "u1");
        // 张伟 (u1) follows 李娜 (u2) and 王强 (u3), as the profile screen's follow button does
        HttpURLConnection follow = (HttpURLConnection) new URL(Backend.url()
                + "AddMyFollowedUsers.json?userIds=u2%7Cu3%7C&passport=s1").openConnection();
        // Asserting the status makes a failed seeding call stop setup here, rather than surfacing
        // later as a missing name.
        assertEquals(200, follow.getResponseCode());
        follow.disconnect();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void followTabListsTheUsersIFollow() throws Exception {
        BMUserFavorActivity activity = Robolectric.buildActivity(BMUserFavorActivity.class,
                new Intent().putExtra("userId", "u1")).setup().get();
        // Seeing the second followed user means the list has loaded, so both follows can be
        // checked at once.
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("王强"));

        List<String> texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("李娜"));
        assertTrue(texts.toString(), texts.contains("王强"));
        assertFalse(texts.toString(), texts.contains("陈静"));
    }

    @Test
    public void fansTabListsTheUsersFollowingHer() throws Exception {
        BMUserFavorActivity activity = Robolectric.buildActivity(BMUserFavorActivity.class,
                new Intent().putExtra("userId", "u2")).setup().get();
        // The empty-list text confirms u2 follows nobody and that the first tab has loaded before
        // the tab switch.
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("Ta没有关注任何好友"));
        // the fans tab
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(cn.solnoto.banma.home.R.id.pager)).setCurrentItem(1);
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("张伟"));

        List<String> texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("张伟"));
        // u3 was followed by u1 and does not follow u2, so u3 must not appear among u2's fans.
        assertFalse(texts.toString(), texts.contains("王强"));
    }
}
