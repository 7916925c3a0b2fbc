/*
 * Shared setup and view-tree helpers for the team tests. startBackend and login run in each test's
 * setup before any activity is built. waitFor then drives the main looper until a condition over
 * the screen holds. texts, withText, first and tap read or act on the view tree by depth-first
 * walks from a root. texts and tap skip any view that is not VISIBLE together with everything
 * below it, while first and withText look at every view.
 */
package teamhome;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import app.common.EventStats;
import app.net.ServerConfig;
import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.bmbase.model.BMUser;

import static org.robolectric.Shadows.shadowOf;
import static run.AppRun.runLooper;

/** What the team home tests share: the stand-in backend, a signed-in user and waiting for replies. */
final class TeamTestSupport {

    private TeamTestSupport() {
    }

    /** The backend stand-in runs and the user has agreed to the terms, as on the first-launch dialog. */
    static void startBackend() {
        Backend.start(0);
        ServerConfig.getInstance().pointAtServer();
        // On a device the app runs in the process named after its application id
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The process list holds a single entry for the current pid, so a lookup of the running
        // process name for this pid finds it.
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("cn.solnoto.banma", Process.myPid(), null)));
        // The consent flag is written before initThirdSDK is called, the order a user who accepted
        // the dialog would produce.
        EventStats.putBoolean("scheme", "agree", true);
        BMApplication.getInstance().initThirdSDK();
    }

    /**
     * Only the user id is filled in. The session id must already be known to the backend store, so
     * a test signing in with a session other than the seeded one puts it into the store's sessions
     * map first.
     */
    static void login(String session, String userId) {
        BMUser user = new BMUser();
        user.setId(userId);
        AccountManager.getInstance().setUserValue(user);
        AccountManager.getInstance().setSessionId(session);
    }

    /** Lets the main looper run, with short real pauses so replies from the backend land. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds, each 50 ms of looper time plus a 30 ms real sleep. A condition that
        // never holds gives up after about 5 s of looper time and 3 s of real time without
        // failing, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            runLooper(50);
            Thread.sleep(30);
        }
        // One more runLooper call after the loop, so work posted by the reply that met the
        // condition is run before the caller reads the screen.
        runLooper(0);
    }

    /** The first view of the type in the tree, or null. */
    static <T extends View> T first(View view, Class<T> type) {
        // Preorder: the root itself is checked before its children, so a matching root is returned
        // at once.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text view under view that shows exactly this text, or null. */
    static View withText(View view, String text) {
        // The whole shown text must equal the argument, so a label that merely contains it does
        // not match. Visibility is not checked here.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /** The texts of the visible text views of the screen. */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** Taps the visible view showing that text (or the nearest clickable view holding it); false when none shows it. */
    static boolean tap(Activity activity, String text) {
        // find skips hidden views, so an invisible copy of the same text is never chosen.
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs from the matching text to the first ancestor with a click listener, so a label
        // inside a clickable row clicks the row. The climb stops at the decor view, whose parent
        // is not a View.
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // performClick returns false when the view reached has no listener, so a text with no
        // clickable owner makes tap report false.
        return view != null && view.performClick();
    }

    private static View find(View view, String text) {
        // The check comes before descending, so a hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Every visible TextView, EditTexts and buttons included, adds its text in tree order,
            // even when that text is empty.
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
