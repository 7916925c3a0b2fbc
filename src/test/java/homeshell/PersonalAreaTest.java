/*
 * Covers the personal area for seed user u1. The pager lists only u1's teams, the pager item at
 * index 2 shows a match named in the backend data, and the view tagged "1001" opens a popup whose
 * team entry starts team creation. page() collects texts only from inside the ViewPager, so
 * toolbar texts do not count.
 */
package homeshell;

import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.home.BMHomeMainPersonalActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal area: my teams, matches and lives, and its create menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalAreaTest {

    @Before
    public void setUp() {
        HomeTestSupport.startBackend();
        HomeTestSupport.agreedStart();
        HomeTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static List<String> page(BMHomeMainPersonalActivity activity) {
        List<String> texts = new ArrayList<>();
        // Texts come from the whole pager, so the pages it keeps alive beside the current one are
        // included too.
        HomeTestSupport.texts(activity.findViewById(R.id.view_pager), texts);
        return texts;
    }

    @Test
    public void listsMyTeamsAndLives() {
        BMHomeMainPersonalActivity activity = Robolectric.buildActivity(BMHomeMainPersonalActivity.class).setup().get();
        HomeTestSupport.await(2000);
        // u1 plays in 晨星足球队 only
        assertTrue(page(activity).toString(), page(activity).contains("晨星足球队"));
        // The second team in the backend data must not appear, which shows that the list is
        // filtered to u1's own teams.
        assertTrue(!page(activity).contains("蓝鲸篮球队"));

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        // The wait lets the item at index 2 load its data before the texts are read.
        HomeTestSupport.await(2000);
        // The check uses toString().contains on the whole list, so the name only has to appear
        // inside some longer text.
        assertTrue(page(activity).toString(), page(activity).toString().contains("春季对抗赛"));
    }

    @Test
    public void createMenuOpensTeamCreation() {
        BMHomeMainPersonalActivity activity = Robolectric.buildActivity(BMHomeMainPersonalActivity.class).setup().get();
        HomeTestSupport.await(300);
        activity.getWindow().getDecorView().findViewWithTag("1001").performClick();
        // The popup is taken from the application shadow as the most recently shown one.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.team).performClick();

        // The team entry starts an intent with the createteam URI as its data and closes the menu,
        // which the last assertion checks.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("banmabang://createteam"), next.getData());
        assertTrue(!menu.isShowing());
    }
}
