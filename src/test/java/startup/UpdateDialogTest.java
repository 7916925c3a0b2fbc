/*
 * Checks that the update dialog shows the new version's name and notes, that the confirm button
 * queues the apk download through the DownloadManager and closes the dialog, and that the cancel
 * button closes it with nothing queued. Each test gets a fresh backend, a fresh host activity and
 * a dialog that is already showing, built from a BMUpdate parsed out of JSON.
 */
package startup;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import backend.Backend;
import cn.solnoto.banma.update.R;
import cn.solnoto.banma.update.model.BMUpdate;
import cn.solnoto.banma.update.widget.BMUpdateDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update dialog tells what the new version brings; 立即更新 downloads the apk, 取消 closes it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    private Activity screen;
    private BMUpdateDialog dialog;
    private String apkUrl;

    @Before
    public void setUp() {
        // The backend starts before `pointAtBackend`, which takes the running server's address.
        Backend.start(0);
        SplashTestSupport.pointAtBackend();
        // The apk URL is built from the system property the backend publishes, so the download
        // assertion can compare against exactly this string.
        apkUrl = System.getProperty(Backend.PROPERTY) + "app/banma-2.0.apk";
        // `poster` is left empty, so the dialog gets no poster image to load; the content check
        // only looks at the version name and the update notes.
        BMUpdate update = new Gson().fromJson("{\"versionCode\":2,\"versionName\":\"2.0\",\"updateContent\":\"新增赛事直播\","
                + "\"poster\":\"\",\"updateUrl\":\"" + apkUrl + "\"}", BMUpdate.class);
        // the app sets up its image loader once the user agreed to the privacy terms
        if (!ImageLoader.getInstance().isInited()) {
            // ImageLoader is a JVM-wide singleton, and calling init again after an earlier test
            // has set it up is avoided by the `isInited` guard.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // A plain Activity is enough to host the dialog; `setup` takes it to the resumed state, so
        // `show` has a window to attach to.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new BMUpdateDialog(screen, update);
        dialog.show();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void updateNowDownloadsTheApk() {
        String text = ((TextView) dialog.findViewById(R.id.jjdxm_update_content)).getText().toString();
        // The text is passed as the assertion message, so a failure prints what the dialog
        // actually shows.
        assertTrue(text, text.contains("最新版本: 2.0") && text.contains("新增赛事直播"));

        dialog.findViewById(R.id.jjdxm_update_id_ok).performClick();

        assertFalse(dialog.isShowing());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // The request is looked up under id 1 first and under id 0 otherwise, which covers either
        // numbering of the single queued request.
        DownloadManager.Request request = downloads.getRequest(1) != null ? downloads.getRequest(1) : downloads.getRequest(0);
        assertEquals(apkUrl, shadowOf(request).getUri().toString());
        // Only the end of the destination path is checked; the target file name is fixed and does
        // not carry the version name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("apks/bmbapk.apk"));
    }

    @Test
    public void cancelClosesWithoutDownload() {
        dialog.findViewById(R.id.jjdxm_update_id_cancel).performClick();

        assertFalse(dialog.isShowing());
        // The same DownloadManager shadow is queried, and it must hold no requests after
        // cancelling.
        assertEquals(0, shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
