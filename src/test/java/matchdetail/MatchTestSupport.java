/*
 * Shared setup for the match tests. It starts the local backend, readies the image loader, points
 * the app's server config at it and signs in as u1 with session s1, so every request from a test
 * screen reaches that backend as u1. waitFor drives the main looper while replies arrive on other
 * threads, and texts flattens a view tree into its strings.
 */
package matchdetail;


import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.net.ServerConfig;
import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.bmbase.model.BMUser;
import static run.AppRun.runLooper;


/**
 * Backend start/stop, sign-in as the seed user u1 (session s1) and waiting for replies.
 */
final class MatchTestSupport {

    static void startBackend() {
        // The backend is started first, so it is already running when the config below is pointed
        // at the server.
        Backend.start(0);
        // the app sets the image loader up once the user agreed to the terms; the tests start past that point
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        ServerConfig.getInstance().pointAtServer();
        // Tests that need another user overwrite this session and user after this call.
        AccountManager.getInstance().setSessionId("s1");
        BMUser user = new BMUser();
        user.setId("u1");
        AccountManager.getInstance().setUserValue(user);
    }

    // Idles the main looper until the condition holds (Volley answers on its own threads)
    static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 s. Each round runs the main looper, checks the condition, then sleeps
        // 20 ms so that threads outside the main one can deliver their replies.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // The looper runs before every check, so work posted back to the main thread is
            // handled before the condition is read.
            runLooper(0);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The latest toast is included in the failure message so a server error shown to the user
        // is visible when a wait fails.
        throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    // The texts of the text views under view, hidden ones too, added to out
    static List<String> texts(View view, List<String> out) {
        // A TextView's text is added but its subtree is not searched, and the visibility of a view
        // is never checked.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
