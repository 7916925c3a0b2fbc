/*
 * Drives the player search screen of team 1 against the local backend as user u1. It checks the
 * invite options shown before any query, types a name into the search bar, waits for a result row,
 * then taps that row and checks the profile link it starts. Each test starts the backend and signs
 * in first and stops the backend afterwards. The private find and count walk the screen's view
 * tree to reach widgets by type.
 */
package usersocial;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.user.BMSearchPlayerActivity;
import cn.solnoto.banma.activity.user.view.BMSearchPlayerListItem;
import cn.solnoto.banma.widget.BMSearchBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search players to invite: the invite ways for the team, a search by name, and the found player's profile. */
@RunWith(RobolectricTestRunner.class)
public class SearchPlayerTest {

    @Before
    public void setUp() {
        // The backend starts before login, and login only stores the account locally, so no
        // request goes out during setUp.
        UserTestSupport.startBackend();
        UserTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        // Stopping also clears the banma.server property, so every test runs against a backend its
        // own setUp started.
        Backend.stop();
    }

    @Test
    public void searchFindsThePlayerAndOpensHerProfile() throws Exception {
        // Registered as the top screen, so the screen the router opens after the tap is started
        // from this activity and appears in its started activities below.
        BMSearchPlayerActivity activity = UserTestSupport.tracked(Robolectric.buildActivity(BMSearchPlayerActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get());
        // before a search: the ways to invite into the team
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("邀请微信好友"));
        assertTrue(UserTestSupport.texts(activity).toString(), UserTestSupport.texts(activity).contains("邀请通讯录好友"));

        // Typing into the bar's edit field is the only input the test gives; no submit action
        // follows, and the wait below ends as soon as any result row exists.
        find(activity.getWindow().getDecorView(), BMSearchBar.class).searchEdit.setText("李娜");
        UserTestSupport.waitFor(() -> find(activity.getWindow().getDecorView(), BMSearchPlayerListItem.class) != null);
        List<String> texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("李娜"));
        // The absent second name and the absent invite label check that the results hold only the
        // match and that they replace the invite options.
        assertFalse(texts.toString(), texts.contains("王强"));
        assertFalse(texts.toString(), texts.contains("邀请微信好友"));

        find(activity.getWindow().getDecorView(), BMSearchPlayerListItem.class).performClick();
        // getNextStartedActivity takes the next started intent off Robolectric's queue and removes
        // it, so this is the intent the row's click started.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://userprofile", profile.getDataString());
        assertEquals("u2", profile.getStringExtra("userId"));
    }

    @Test
    public void aSearchWithoutMatchesShowsNoPlayer() throws Exception {
        BMSearchPlayerActivity activity = Robolectric.buildActivity(BMSearchPlayerActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        find(activity.getWindow().getDecorView(), BMSearchBar.class).searchEdit.setText("无此人");
        // A supplier that is never true makes waitFor run all 100 rounds, a fixed wait of at least
        // 3 s of sleep; an empty result shows nothing that could end the wait earlier.
        UserTestSupport.waitFor(() -> false);

        assertEquals(0, count(activity.getWindow().getDecorView(), BMSearchPlayerListItem.class));
    }

    /**
     * Depth-first search that starts at the view itself and visits children in index order; it
     * returns the first view of the type, or null when the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Counts every view of the type in the tree, the root included; a tree whose only match is a
     * single leaf gives 1.
     */
    private static int count(View view, Class<? extends View> type) {
        int n = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return n;
    }
}
