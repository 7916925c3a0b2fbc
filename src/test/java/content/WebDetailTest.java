/*
 * Exercises the web detail screen and the PDF viewer under Robolectric, against a local backend
 * that is started and stopped around each test. Pages never really render. Instead the tests read
 * the URL last handed to the WebView, call the Java objects the activity registered as JavaScript
 * interfaces by reflection, and feed page starts straight to the WebView's client. The checks
 * centre on which pages receive the session: through the passport parameter, user info, payment
 * and passport replacement. They also cover the native like, comment, collect and share controls
 * that a page switches on through the bridge.
 */
package content;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import app.common.AppUtils;
import app.util.AccountManager;
import backend.Backend;
import backend.UserRoutes;
import cn.solnoto.banma.activity.web.BMWebViewDetailActivity;
import cn.solnoto.banma.activity.web.PDFActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages with the JS bridge: like, comment, collect and share from a post page; the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class WebDetailTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    // As a post of the square opens its page (BMBaseRouter.BMWebViewDetailActivity with "url")
    private static BMWebViewDetailActivity open() {
        // A URL under Backend.url()'s webapp path counts as one of the app's own pages in the
        // tests below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMWebViewDetailActivity.class)
                .putExtra("url", Backend.url() + "webapp/main.html#/post-detail?id=p1");
        return Robolectric.buildActivity(BMWebViewDetailActivity.class, intent).setup().get();
    }

    private static WebView web(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    // What the page calls on window.BanmaAppBridge
    private static void bridge(Activity activity, String method, Object... args) throws Exception {
        // The interface is looked up under the name the page uses on window.
        Object bridge = shadowOf(web(activity)).getJavascriptInterface("BanmaAppBridge");
        // Methods are matched by name alone, so every overload with this name is invoked with the
        // same args, and one with a different parameter count throws IllegalArgumentException.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.invoke(bridge, args);
            }
        }
        // Idling runs the work the bridge posted to the main thread before the caller checks any
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pageOffersComments(BMWebViewDetailActivity activity) throws Exception {
        // The JSON is what the page would send: target p1, zero likes and not yet liked.
        bridge(activity, "enableCommentFeatureV2",
                "{\"targetId\":\"p1\",\"contentType\":\"subject\",\"objType\":\"subject\",\"objId\":\"p1\",\"likeCount\":0,\"alreadyLike\":false}");
        ContentTestSupport.waitFor(() -> activity.findViewById(R.id.comment_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void thePageLoadsSignedInAndALikeIsRecorded() throws Exception {
        BMWebViewDetailActivity activity = open();
        // The session id s1 is added as passport=s1, joined with "&" because the fragment already
        // holds a query.
        assertTrue(shadowOf(web(activity)).getLastLoadedUrl().endsWith("#/post-detail?id=p1&passport=s1"));
        pageOffersComments(activity);
        TextView likes = activity.findViewById(R.id.tv_likeCount);
        assertEquals("0", likes.getText().toString());
        activity.findViewById(R.id.ll_zan).performClick();
        ContentTestSupport.waitFor(() -> "1".equals(likes.getText().toString()));
        assertTrue(Backend.store().likes.get("p1").contains("u1"));
        assertTrue(ShadowToast.showedToast("点赞成功~"));
        // After a like, the screen asks the page to refresh its like list through a javascript:
        // URL, which becomes the last loaded URL.
        assertEquals("javascript:BanmaJSBridge.getLikeList()", shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void aPageOfAnotherSiteOpensWithoutTheSession() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMWebViewDetailActivity.class)
                .putExtra("url", "https://news.example/m/report.html?id=7");
        BMWebViewDetailActivity activity = Robolectric.buildActivity(BMWebViewDetailActivity.class, intent).setup().get();
        // Exact equality shows that nothing at all was appended for the other site.
        assertEquals("https://news.example/m/report.html?id=7", shadowOf(web(activity)).getLastLoadedUrl());
    }

    // A banmabang://web link that reaches the open page (onNewIntent) brings the session to the app's own pages only
    @Test
    public void aLinkToTheOpenPageSendsTheSessionOnlyToTheAppsOwnPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMWebViewDetailActivity.class)
                .putExtra("url", Backend.url() + "webapp/main.html#/post-detail?id=p1");
        // The controller is kept so that later intents can reach the same running activity through
        // onNewIntent.
        ActivityController<BMWebViewDetailActivity> controller = Robolectric.buildActivity(BMWebViewDetailActivity.class, intent).setup();
        WebView web = web(controller.get());
        // Uri.encode keeps the inner URL's "?" and "=" inside one url parameter of the banmabang
        // link.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://web?url=" + Uri.encode("https://news.example/m/report.html?id=7"))));
        assertEquals("https://news.example/m/report.html?id=7", shadowOf(web).getLastLoadedUrl());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://web?url=" + Uri.encode(Backend.url() + "webapp/main.html#/post-detail?id=p2"))));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("#/post-detail?id=p2&passport=s1"));
    }

    // The page the web view goes on to show (its client hears of each page as it starts)
    private static void pageStarts(Activity activity, String pageUrl) {
        // Calls the registered client's onPageStarted directly, without loading anything; the
        // tests below judge the current page from these calls.
        shadowOf(web(activity)).getWebViewClient().onPageStarted(web(activity), pageUrl, null);
    }

    @Test
    public void theUserAndSessionGoOnlyToTheAppsOwnPages() throws Exception {
        BMWebViewDetailActivity activity = open();
        Object bridge = shadowOf(web(activity)).getJavascriptInterface("BanmaAppBridge");
        // getMethod finds only a public method of that name that takes no arguments.
        Method userInfo = bridge.getClass().getMethod("getUserInfoFromNative");
        pageStarts(activity, Backend.url() + "webapp/main.html#/post-detail?id=p1&passport=s1");
        assertTrue(((String) userInfo.invoke(bridge)).contains("\"session\":{\"id\":\"s1\""));
        pageStarts(activity, "https://news.example/m/report.html?id=7");
        // For another site the same call returns exactly "{}", with no user or session fields at
        // all.
        assertEquals("{}", userInfo.invoke(bridge));
    }

    @Test
    public void onlyTheAppsOwnPagesOpenThePayment() throws Exception {
        BMWebViewDetailActivity activity = open();
        // Set before the bridge calls so that a screen started through the app's top activity is
        // recorded on this activity's shadow.
        AppUtils.setTopActivity(activity);
        pageStarts(activity, "https://news.example/m/report.html?id=7");
        bridge(activity, "CreateLiveBroadcastOrder", "o1");
        // Null means the call from another site started no activity whatsoever.
        assertNull(shadowOf(activity).getNextStartedActivity());
        pageStarts(activity, Backend.url() + "webapp/main.html#/live-order?id=o1&passport=s1");
        bridge(activity, "CreateLiveBroadcastOrder", "o1");
        assertEquals("banmabang://livepaychannel", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPageOfAnotherSiteDoesNotReplaceTheSession() throws Exception {
        BMWebViewDetailActivity activity = open();
        pageStarts(activity, "https://news.example/m/report.html?id=7");
        Object dsbridge = shadowOf(web(activity)).getJavascriptInterface("_dsbridge");
        // call takes a method name and its JSON argument, as the page's bridge script would pass
        // them.
        Method call = dsbridge.getClass().getMethod("call", String.class, String.class);
        // setAccessible lets invoke succeed even when the declaring class is not public.
        call.setAccessible(true);
        call.invoke(dsbridge, "sendPassport", "{\"data\":\"p42\"}");
        // The session stays s1, so the passport p42 sent from the other site was not taken up.
        assertEquals("s1", AccountManager.getInstance().getSessionValue().getId());
    }

    @Test
    public void aTypedCommentGoesToThePage() throws Exception {
        BMWebViewDetailActivity activity = open();
        pageOffersComments(activity);
        ((EditText) activity.findViewById(R.id.comment)).setText("周六见\"老地方\"");
        activity.findViewById(R.id.comment_btn).performClick();
        // The comment's double quotes are backslash-escaped inside the JavaScript string literal,
        // so the call keeps a single argument; in Java source each escaped quote is written as
        // \\\".
        assertEquals("javascript:BanmaJSBridge.sendComment(\"周六见\\\"老地方\\\"\")", shadowOf(web(activity)).getLastLoadedUrl());
        // The input is emptied once the comment has been handed to the page.
        assertEquals("", ((EditText) activity.findViewById(R.id.comment)).getText().toString());
    }

    @Test
    public void thePageIsCollectedFromItsMenu() throws Exception {
        BMWebViewDetailActivity activity = open();
        // The menu JSON offers a bookmark, not yet set, for subject p1, along with a report entry.
        bridge(activity, "enableMenuBar", "{\"bookmark\":{\"alreadyBookmarked\":false,\"contentType\":\"subject\",\"contentId\":\"p1\","
                + "\"objType\":null,\"objId\":null},\"report\":{\"objType\":\"subject\",\"objId\":\"p1\"}}");
        // The title-bar button carrying tag "1002" opens the popup menu.
        activity.getWindow().getDecorView().findViewWithTag("1002").performClick();
        // The popup is taken from the application shadow, which keeps the most recently shown
        // PopupWindow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_collect).performClick();
        ContentTestSupport.waitFor(() -> UserRoutes.bookmarked(Backend.store(), "u1", "subject", "p1"));
        ContentTestSupport.waitFor(() -> ShadowToast.showedToast("收藏成功~"));
    }

    @Test
    public void thePagesShareOpensTheShareBoard() throws Exception {
        BMWebViewDetailActivity activity = open();
        // The share JSON carries a title, a description and a link under the backend's address.
        bridge(activity, "callShare", "{\"title\":\"周末约球\",\"desc\":\"还差两名队友\",\"link\":\"" + Backend.url() + "m/share.html?id=p1\"}");
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        // The board lists its entries as items, and "微信" must be among them.
        assertTrue(java.util.Arrays.asList(shadowOf(board).getItems()).contains("微信"));
    }

    @Test
    public void anAppLinkOpensItsScreenInPlaceOfThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMWebViewDetailActivity.class)
                .putExtra("url", "banmabang://columnsubject?columnId=c1");
        // A banmabang link passed as the url is routed to its screen rather than loaded into the
        // web view.
        BMWebViewDetailActivity activity = Robolectric.buildActivity(BMWebViewDetailActivity.class, intent).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("c1", next.getData().getQueryParameter("columnId"));
        assertEquals("columnsubject", next.getData().getHost());
        // The web screen finishes, so the linked screen takes its place.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPdfThatCannotBeLoadedSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class)
                .putExtra("url", Backend.url() + "static/insurance-terms-1.pdf");
        // Opens the viewer on a PDF address under the backend.
        PDFActivity activity = Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
        ContentTestSupport.waitFor(() -> ShadowToast.showedToast("文件加载失败"));
        // The title "保险须知" is set even though the file failed to load.
        assertEquals("保险须知", activity.getTitle().toString());
    }
}
