/*
 * Shared helpers for the live tests. startSignedIn starts the backend and puts user u1 with
 * session s1 into the account singleton, and callers pair it with Backend.stop in tearDown.
 * waitFor and toastShown poll the main looper a bounded number of times. texts and find walk only
 * the visible part of a view tree. get calls a backend route directly to seed or change server
 * state behind a screen's back.
 */
package live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.net.ServerConfig;
import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.bmbase.model.BMSession;
import cn.solnoto.bmbase.model.BMUser;
import static run.AppRun.runLooper;


/** The backend stand-in with the seed user u1 signed in, bounded waits and the texts a screen shows. */
final class LiveTestSupport {

    private LiveTestSupport() {
    }

    static void startSignedIn() {
        Backend.start(0);
        ServerConfig.getInstance().pointAtServer();
        // The image loader is initialised only once per process, so a later test's setup skips it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        BMSession session = new BMSession();
        session.setId("s1");
        BMUser user = new BMUser();
        user.setId("u1");
        AccountManager.getInstance().setSessionValue(session);
        AccountManager.getInstance().setUserValue(user);
    }

    /** Idles the main looper until done holds, at most 5 seconds. */
    static void waitFor(BooleanSupplier done) {
        // Each of at most 100 rounds calls runLooper(50) and then sleeps 30 ms. A timeout is never
        // reported, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            runLooper(50);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt restores the thread's flag, and polling continues instead of
                // aborting the wait.
                Thread.currentThread().interrupt();
            }
        }
        runLooper(0);
    }

    /** Waits until the toast with this text was shown (among all toasts, not only the latest). */
    static boolean toastShown(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
        // The toast is checked again after the wait, so false means it did not appear within the
        // bound.
        return ShadowToast.showedToast(text);
    }

    static String texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        // Returns the list as one string, for example "[a, b]". Callers test it with
        // String.contains, which matches part of any entry, and pass it as the assertion message.
        return out.toString();
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The shown text views with exactly this text, in layout order. */
    static List<View> find(View view, String text) {
        List<View> found = new ArrayList<>();
        find(view, text, found);
        return found;
    }

    private static void find(View view, String text, List<View> found) {
        // A null view or a hidden subtree yields nothing, so matches inside a gone container are
        // not returned.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Sends a GET to the backend stand-in, as another screen of the app would. */
    static void get(String query) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Backend.url() + query).openConnection();
        // Any status other than 200 fails the calling test with the query and the code in the
        // message; the body is never read.
        if (c.getResponseCode() != 200) {
            throw new AssertionError(query + " answered " + c.getResponseCode());
        }
        c.disconnect();
    }
}
