/*
 * Helpers shared by the game detail tests: starting the backend and pointing the app at it,
 * setting the signed-in user on the app side, starting the app's SDKs, and waiting by pumping the
 * main looper. The view helpers walk a window's view tree depth first, skipping any subtree that
 * is not VISIBLE, to read texts or to find and tap a view by its exact text. waitFor is what every
 * test uses after an action, since backend replies arrive off the main thread and only land when
 * the looper runs.
 */
package gamedetail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.net.ServerConfig;
import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.bmbase.model.BMUser;

import static org.robolectric.Shadows.shadowOf;
import static run.AppRun.runLooper;

/** What the game detail tests share: the stand-in backend, a signed-in user and waiting for replies. */
final class GameTestSupport {

    /**
     * Private constructor: the class only holds static methods.
     */
    private GameTestSupport() {
    }

    static void startBackend() {
        // The backend is started before ServerConfig is pointed at it.
        Backend.start(0);
        ServerConfig.getInstance().pointAtServer();
    }

    /** The terms are agreed, so the app has set up its SDKs in its main process (image loading among them). */
    static void initSdks() {
        // Records the agreement flag before initThirdSDK runs.
        app.common.EventStats.putBoolean("scheme", "agree", true);
        android.app.ActivityManager am = (android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // The process list holds one entry, named by the application id and carrying this pid, so
        // the app sees itself as its main process.
        shadowOf(am).setProcesses(java.util.Collections.singletonList(new android.app.ActivityManager.RunningAppProcessInfo(
                cn.solnoto.banma.BuildConfig.APPLICATION_ID, android.os.Process.myPid(), null)));
        cn.solnoto.banma.activity.BMApplication.getInstance().initThirdSDK();
    }

    /**
     * Sets the user id and session on AccountManager only; the backend must already know the
     * session, as GameDetail2Test adds s3 to the store before signing in as u3.
     */
    static void login(String session, String userId) {
        BMUser user = new BMUser();
        user.setId(userId);
        AccountManager.getInstance().setUserValue(user);
        AccountManager.getInstance().setSessionId(session);
    }

    /** Lets the main looper run, with short real pauses so replies from the backend land. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of a looper run plus a 30 ms sleep, so about 3 seconds or more of
        // real time; the condition is checked before each round, and one still false at the end
        // does not throw, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            runLooper(50);
            Thread.sleep(30);
        }
        // A last runLooper(0) runs what was posted during the final sleep.
        runLooper(0);
    }

    /** The texts of the visible text views of the screen. */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        // Texts come in depth-first order, empty ones included.
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The first visible text view of the screen that shows exactly this text. */
    static View viewWithText(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), text, found);
        if (found.isEmpty()) {
            // The failure lists every visible text, so the test output shows what was on screen.
            throw new AssertionError("no view shows " + text + ": " + texts(activity));
        }
        return found.get(0);
    }

    /** Taps the view showing this text, or the nearest of its parents that listens for taps. */
    static void tap(Activity activity, String text) {
        View view = viewWithText(activity, text);
        // A text view often sits inside a clickable row, so the walk climbs to the nearest parent
        // with a listener; if none has one, it stops at the root view and clicks that.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the view under root (a dialog's window, say) that shows this text, once it shows. */
    static void tapIn(View root, String text) throws InterruptedException {
        List<View> found = new ArrayList<>();
        // find runs again on every round, and found is only non-empty once a match has shown, so
        // the dialog may still be building when tapIn is called.
        waitFor(() -> {
            find(root, text, found);
            return !found.isEmpty();
        });
        if (found.isEmpty()) {
            throw new AssertionError("no view shows " + text);
        }
        View view = found.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void find(View view, String text, List<View> found) {
        // A GONE or INVISIBLE view hides its whole subtree, so texts under it never match.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // contentEquals compares the CharSequence as it is, so styled text still matches, but only
        // a whole, exact text does.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), text, found);
            }
        }
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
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
