/*
 * Checks the column list, a single column's page and the teaching-video screen against the test
 * backend. Each test opens a screen and waits until seeded titles appear in its laid-out views. It
 * then clicks one title and reads the intent the router started. Columns and posts go to the web
 * screen with a page address, and videos go to the video screen with their id. The screen is
 * registered as top activity before each click, because the router starts from it.
 */
package content;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.common.AppUtils;
import backend.Backend;
import cn.solnoto.banma.activity.home.BMSelectionColumnActivity;
import cn.solnoto.banma.activity.home.BMSelectionTechActivity;
import cn.solnoto.banma.activity.home.activity.BMColumnSubjectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static content.ContentTestSupport.clickable;
import static content.ContentTestSupport.withText;

/** Editorial columns (list and one column's posts and videos) and the teaching videos by category. */
@RunWith(RobolectricTestRunner.class)
public class ColumnAndTeachingTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Stops the backend started in setUp, so every test begins from the seeded data.
        Backend.stop();
    }

    @Test
    public void theColumnsAreListedAndOneOpensItsPage() {
        BMSelectionColumnActivity activity = Robolectric.buildActivity(BMSelectionColumnActivity.class).setup().get();
        // Waits until a column's name appears; the description below is then checked without
        // waiting.
        ContentTestSupport.waitFor(() -> withText(activity, "球队故事") != null);
        assertNotNull(withText(activity, "每周一课，读懂阵型与跑位"));
        // the app tracks the screen in front once it runs past consent (BMApplication.initThirdSDK); the router starts from it
        AppUtils.setTopActivity(activity);
        // The text view itself may take no clicks, so clickable climbs to the nearest ancestor
        // that does.
        clickable(withText(activity, "战术课堂")).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://web", web.getDataString());
        // Only the end of the url is checked, the page fragment with column id c1, so the server
        // base it is built on does not matter here.
        assertTrue(web.getStringExtra("url").endsWith("#/column-list?columnId=c1"));
    }

    private static BMColumnSubjectActivity openColumn(String columnId) {
        // The column screen reads the column to show from the "columnId" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMColumnSubjectActivity.class).putExtra("columnId", columnId);
        return Robolectric.buildActivity(BMColumnSubjectActivity.class, intent).setup().get();
    }

    @Test
    public void aColumnShowsItsPostsAndVideosAndOpensThem() {
        BMColumnSubjectActivity activity = openColumn("c1");
        ContentTestSupport.waitFor(() -> withText(activity, "篮球基本功：运球训练") != null);
        assertNotNull(withText(activity, "每周一课，读懂阵型与跑位"));
        assertNotNull(withText(activity, "训练心得"));
        AppUtils.setTopActivity(activity);
        clickable(withText(activity, "篮球基本功：运球训练")).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call reads the one
        // started by the post click.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://videodetail", video.getDataString());
        assertEquals("v2", video.getStringExtra("videoId"));
        clickable(withText(activity, "训练心得")).performClick();
        // A post opens the web screen too, with a url ending in the post-detail fragment for p2.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("#/post-detail?id=p2"));
    }

    @Test
    public void anUnknownColumnShowsTheServersAnswer() {
        BMColumnSubjectActivity activity = openColumn("c9");
        ContentTestSupport.waitFor(() -> ShadowToast.showedToast("专栏不存在"));
        // After the error toast, no post of the column is shown.
        assertNull(withText(activity, "训练心得"));
        activity.getWindow().getDecorView().findViewWithTag("10001").performClick();
        // Clicking the view tagged "10001" for an unknown column starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void teachingVideosAreShownByCategory() {
        BMSelectionTechActivity activity = Robolectric.buildActivity(BMSelectionTechActivity.class).setup().get();
        ContentTestSupport.waitFor(() -> withText(activity, "晨星足球队 精彩进球集锦") != null);
        // The category names are only checked for presence, next to the video title the wait
        // found.
        assertNotNull(withText(activity, "射门"));
        assertNotNull(withText(activity, "守门"));
        assertNotNull(withText(activity, "训练心得"));
        AppUtils.setTopActivity(activity);
        clickable(withText(activity, "晨星足球队 精彩进球集锦")).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://videodetail", video.getDataString());
        assertEquals("v1", video.getStringExtra("videoId"));
    }
}
