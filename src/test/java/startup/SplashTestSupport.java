/*
 * Helpers shared by the start-up tests, covering backend URLs, the main-process name, paced looper
 * runs and view lookup by text. `settle` is the one pacing primitive: `waitForStart` calls it
 * between checks, so time advances in 50 ms slices. The slices give replies from the backend
 * thread a chance to be posted before the looper runs. `pointAtBackend` only makes sense after the
 * backend has started, since it takes its URL from the running server.
 */
package startup;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.net.ServerConfig;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;
import static run.AppRun.runLooper;

/** Helpers of the start-up tests: let replies of the backend stand-in land, find a view by its text. */
final class SplashTestSupport {

    private SplashTestSupport() {
    }

    /**
     * Points the app's base URLs at this test's backend stand-in: ServerConfig is a singleton of the test JVM and
     * keeps the URLs it was first given (an earlier test's server) until a version check replaces them.
     */
    static void pointAtBackend() {
        ServerConfig.getInstance().pointAtServer();
    }

    /**
     * The app sets up its SDKs and activity tracking only in its main process, named after the application id
     * (BuildConfig.APPLICATION_ID); under Robolectric the process carries the manifest package, so the tests name it.
     */
    static void asMainProcess() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                cn.solnoto.banma.BuildConfig.APPLICATION_ID, android.os.Process.myPid(), null);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    /** Runs the main looper (and its clock) for the given time, a slice at a time, while replies arrive. */
    static void settle(long ms) throws InterruptedException {
        // Each pass sleeps 10 ms of real time, so the backend thread can post its reply, then runs
        // 50 ms of looper time. For example, settle(120) makes passes at t = 0, 50 and 100, which
        // is three slices and 150 ms of looper time.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(10);
            runLooper(50);
        }
    }

    /** Runs the main looper until the activity has started another one, or the time is up. */
    static Intent waitForStart(Activity activity, long ms) throws InterruptedException {
        // The check comes before each slice. `peekNextStartedActivity` does not consume the
        // intent, so the caller can still read it afterwards.
        for (long t = 0; t < ms; t += 50) {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            settle(50);
        }
        // There is one last look after the loop, so a start that happened during the final slice
        // is still returned; otherwise the result is null.
        return shadowOf(activity).peekNextStartedActivity();
    }

    /**
     * The search starts from the decor view, so the whole dialog window is searched, title and
     * buttons included.
     */
    static View withText(Dialog dialog, String text) {
        return withText(dialog.getWindow().getDecorView(), text);
    }

    /**
     * This is a depth-first, pre-order search that returns the first TextView whose whole text
     * equals the given string, or null. `contentEquals` compares any CharSequence, so spanned text
     * matches by its characters.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
