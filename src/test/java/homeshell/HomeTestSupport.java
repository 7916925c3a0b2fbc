/*
 * Shared helpers for the home tests. They start the backend on a remembered port, put the app in
 * the state it reaches after the user agrees to the terms, log a seed user in on the client, and
 * pump the main looper while backend replies arrive. They also walk view trees to collect texts or
 * tap one. port is static state shared by every test class in the JVM.
 */
package homeshell;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import app.util.AccountManager;
import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.bmbase.model.BMSession;
import cn.solnoto.bmbase.model.BMUser;

import static org.robolectric.Shadows.shadowOf;
import static run.AppRun.runLooper;

/** Waiting for the backend stand-in's replies, logging in with a seed session, and reading screen texts. */
final class HomeTestSupport {

    /**
     * The port is zero until the first start. Backend.start returns the port it used, and later
     * starts pass that port back.
     */
    private static int port;

    /**
     * Starts the backend stand-in, on the port of the earlier tests: ServerConfig is a singleton of the test JVM
     * and keeps the base URLs it was first given.
     */
    static void startBackend() {
        port = backend.Backend.start(port);
    }

    /**
     * The app as the splash leaves it once the user agreed to the terms: the SDKs (image loader, ...) set up,
     * in the app's main process (named after the application id; under Robolectric it carries the manifest package).
     */
    static void agreedStart() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The only running process is reported under the application id with this pid, so any
        // check inside the app for its main process by name finds a match.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                cn.solnoto.banma.BuildConfig.APPLICATION_ID, android.os.Process.myPid(), null);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        // The SDK setup is called only after the process list is in place, so any process check it
        // makes sees the main process.
        BMApplication.getInstance().initThirdSDK();
    }

    /** Lets the app run for ms: the main looper idles in slices, with a short real sleep so replies land. */
    static void await(long ms) {
        // The wait runs in rounds of 50 ms: await(2000) makes 40 rounds, about one second of real
        // sleep in total. Each round sleeps 25 ms so background threads can post their replies,
        // then runs what they posted with runLooper(0). A value of 30 still gives one round, and 0
        // gives none.
        for (long t = 0; t < ms; t += 50) {
            runLooper(50);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so callers can see it, and the loop carries on
                // with its remaining rounds.
                Thread.currentThread().interrupt();
            }
            runLooper(0);
        }
    }

    /** Logs in as the user of the given session id (the seed session s1 is user u1). */
    static void login(String sessionId, String userId) {
        // Only the ids are set, and every other user field stays as the constructor leaves it.
        // Tests such as MineTabTest fill in more fields afterwards.
        BMSession session = new BMSession();
        session.setId(sessionId);
        BMUser user = new BMUser();
        user.setId(userId);
        AccountManager.getInstance().setSessionValue(session);
        AccountManager.getInstance().setUserValue(user);
    }

    /** Taps the shown view with that text, or the nearest view around it that takes the click; false when none shows it. */
    static boolean tap(View view, String text) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so hidden tab
        // fragments never take a tap.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares the whole text, so a view whose text only contains the string
        // does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // The loop climbs to the nearest ancestor with a click listener and stops at the root
            // if there is none. performClick returns true only when a listener actually ran.
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first in child order, and the first successful tap ends it.
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Adds the texts of the shown text views under view. */
    static void texts(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts extend TextView, so their texts are collected as well.
        if (view instanceof TextView && ((TextView) view).getText() != null) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
