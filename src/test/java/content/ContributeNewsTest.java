/*
 * Checks the news editor, a web page that talks to the app through a JavaScript interface, and the
 * screen that signs a code scanned from the desktop editor. The editor tests open the screen with
 * or without a match and news id, then read the url it loaded. They call bridge methods by
 * reflection as the page would, then check what the app starts, loads or returns. The signing
 * tests hand a scanned code and the editor's parameters to the result screen. They then read the
 * backend's record of signed codes.
 */
package content;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Map;

import app.common.AppUtils;
import backend.Backend;
import backend.ContentRoutes;
import cn.solnoto.banma.activity.home.activity.BMContributeNewsActivity;
import cn.solnoto.banma.activity.home.activity.CodeAuthorizeResultActivity;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contributing news: the H5 editor with its bridge (city, done, saved) and the PC editor's QR authorisation. */
@RunWith(RobolectricTestRunner.class)
public class ContributeNewsTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
        Area city = new Area();
        city.setId("110100");
        city.setName("北京");
        // The editor builds its url from this market city, so the first test expects its id and
        // name there.
        BMAreaDataManager.getInstance().setMarketArea(city);
    }

    @After
    public void tearDown() {
        // Stops the backend so codes signed in one test are not read by the next.
        Backend.stop();
    }

    // As the news lists open it (BMBaseRouter.BMContributeNewsActivityForResult: matchId, newsId)
    private static BMContributeNewsActivity open(String matchId, String newsId) {
        // Both extras may be null, which is how a new city post is opened.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMContributeNewsActivity.class)
                .putExtra("matchId", matchId).putExtra("newsId", newsId);
        return Robolectric.buildActivity(BMContributeNewsActivity.class, intent).setup().get();
    }

    private static WebView web(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    // What the page calls on window.BanmaAppBridge
    private static void bridge(Activity activity, String method, Object... args) throws Exception {
        // The object the screen registered on its WebView under "BanmaAppBridge".
        Object bridge = shadowOf(web(activity)).getJavascriptInterface("BanmaAppBridge");
        // Every public method with that name is invoked with the given arguments; a method whose
        // parameter count does not match makes invoke throw.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.invoke(bridge, args);
            }
        }
        // Idles the main looper so work the bridge method posted to the main thread has run before
        // the test checks its effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewCityPostOpensTheEditorForTheCityAndTheChosenCityGoesToThePage() throws Exception {
        BMContributeNewsActivity activity = open(null, null);
        String url = shadowOf(web(activity)).getLastLoadedUrl();
        // With neither id set, the url carries passport s1 and the market city from setUp.
        assertTrue(url, url.contains("/app/rich.html?passport=s1&cityId=110100&cityName=北京"));

        // the app tracks the screen in front once it runs past consent (BMApplication.initThirdSDK)
        AppUtils.setTopActivity(activity);
        bridge(activity, "changeCity");
        // changeCity starts the area picker; its intent is read from the recorded starts.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://newarea", picker.getDataString());
        // Feeding the picker's result back makes the screen hand the new city to the page by
        // loading a JavaScript url with its id and name.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("id", "310100").putExtra("name", "上海"));
        assertEquals("javascript:BanmaJSBridge.changeCityDone(\"310100\" ,\"上海\")", shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void editingAMatchNewsOpensItsPageAndDoneReturnsOk() throws Exception {
        BMContributeNewsActivity activity = open("m1", "mn1");
        // With both ids, the url carries the match and news id instead of the city.
        assertTrue(shadowOf(web(activity)).getLastLoadedUrl().endsWith("/app/rich.html?passport=s1&matchId=m1&newsId=mn1"));
        // The page reports "editDone" through editGoBack, after which the screen returns RESULT_OK
        // and finishes.
        bridge(activity, "editGoBack", "editDone");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSavedPostClosesTheEditorAndBackAsksFirst() throws Exception {
        BMContributeNewsActivity activity = open(null, null);
        // Back on an open editor asks first: a dialog shows and the screen stays open.
        activity.onBackPressed();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(false, activity.isFinishing());
        // A save reported by the page ends the editor with a success toast, without any answer to
        // the dialog.
        bridge(activity, "savePostSuccess");
        assertTrue(ShadowToast.showedToast("提交成功"));
        assertTrue(activity.isFinishing());
    }

    // As the scanner hands a scanned code over: the editor's parameters (paramStr) and the code (scanResult)
    private static CodeAuthorizeResultActivity authorize(String code) {
        // paramStr holds the editor's parameters as JSON; its cityId is what the signed record
        // must carry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeAuthorizeResultActivity.class)
                .putExtra("paramStr", "{\"cityId\":\"110100\",\"title\":\"周末联赛快讯\",\"content\":\"晨星队三比一获胜\",\"fromSite\":\"斑马邦\"}")
                .putExtra("scanResult", code);
        return Robolectric.buildActivity(CodeAuthorizeResultActivity.class, intent).setup().get();
    }

    @Test
    public void aScannedPcCodeIsSignedForTheCityNews() {
        CodeAuthorizeResultActivity activity = authorize("qr-42");
        TextView text = activity.findViewById(R.id.tv_scan);
        // The wait ends when the scan text reports success, which happens only after the backend
        // answered.
        ContentTestSupport.waitFor(() -> text.getText().toString().startsWith("扫描成功"));
        // The first signed code the backend recorded; its params JSON must name the city from
        // paramStr as objId.
        Map<String, Object> signed = ContentRoutes.signedCodes().get(0);
        assertEquals("qr-42", signed.get("codeId"));
        assertEquals("u1", signed.get("userId"));
        assertEquals("citynews", signed.get("objType"));
        assertEquals("110100", JsonParser.parseString((String) signed.get("params")).getAsJsonObject().get("objId").getAsString());
    }

    @Test
    public void aCodeTheServerRefusesShowsTheFailure() {
        CodeAuthorizeResultActivity activity = authorize("");
        TextView text = activity.findViewById(R.id.tv_scan);
        // The screen reports the refusal in its scan text, and the backend records no signed code.
        ContentTestSupport.waitFor(() -> text.getText().toString().startsWith("很抱歉，扫描出错了"));
        assertEquals(0, ContentRoutes.signedCodes().size());
    }
}
