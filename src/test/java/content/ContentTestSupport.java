/*
 * Shared helpers for the content tests. They start the backend with the seed user signed in, wait
 * for asynchronous replies, and find views by text, by click listener or by type. Tests call
 * startBackend in setUp and Backend.stop in tearDown. Between those calls, the tests poll the main
 * looper with waitFor, because replies arrive on other threads and reach the views only when the
 * looper runs. The view searches are depth-first and return the first match in child order.
 */
package content;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.net.ServerConfig;
import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.bmbase.model.BMUser;
import static run.AppRun.runLooper;


/**
 * Backend start/stop, sign-in as the seed user u1 (session s1) and waiting for replies.
 */
final class ContentTestSupport {

    static void startBackend() {
        Backend.start(0);
        // the app sets the image loader up once the user agreed to the terms; the tests start past that point
        if (!ImageLoader.getInstance().isInited()) {
            // Guarded by isInited, so a later test in the same run does not set the loader up a
            // second time.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // Points the app's network layer at the backend started above.
        ServerConfig.getInstance().pointAtServer();
        // Session s1 and user id u1 are the seed account that the backend's data and the tests'
        // expectations are built on.
        AccountManager.getInstance().setSessionId("s1");
        BMUser user = new BMUser();
        user.setId("u1");
        AccountManager.getInstance().setUserValue(user);
    }

    // Idles the main looper until the condition holds (Volley answers on its own threads)
    static void waitFor(BooleanSupplier condition) {
        // A 15-second deadline; with 20 ms sleeps that allows at most about 750 turns.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Running the looper first lets posted reply handlers update the views before the
            // condition is checked.
            runLooper(0);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep is rethrown unchecked, so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        // The latest toast goes into the message because the screens report server errors by
        // toast.
        throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The view showing exactly this text in the screen, laid out on a 1080x1920 window first; null when none does. */
    static View withText(android.app.Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // A measure and layout pass at 1080x1920 sizes and places views added since the last pass,
        // so the search sees the current tree.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return withText(root, text);
    }

    static View withText(View view, String text) {
        // contentEquals compares the characters, so a styled text matches a plain string with the
        // same characters.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest view from this one up that takes clicks. */
    static View clickable(View view) {
        // Walks up through the parents until one has a click listener; there is no stop at the
        // root, so callers pass a view that sits inside a clickable one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first RecyclerView in the view tree. */
    static RecyclerView recycler(View view) {
        // Returns the view itself when it is a RecyclerView, otherwise the first one found among
        // its children, or null.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
