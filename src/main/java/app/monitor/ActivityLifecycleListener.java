/*
 * Turns the application's activity callbacks into EventTracker reports by counting started
 * activities. When the count falls to zero, the app has gone to the background. The next start
 * after that marks its return to the foreground. Only the started, resumed and stopped callbacks
 * do any work.
 */
package app.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by {@link EventTracker#monitorActivityLifecycle(Application)}: reports each resumed
 * activity, the app going to the background (last started activity stopped) and coming back to the
 * foreground (first activity started again).
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Counts activities that have started and not yet stopped; the stop handler keeps it from
     * going below zero.
     */
    private int startedCount = 0;
    private boolean wentBackground = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the first start after a background move reports the foreground, so the very first
        // launch of the app reports nothing.
        if (startedCount == 1 && wentBackground) {
            wentBackground = false;
            EventTracker.monitorBroughtToForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        EventTracker.monitorActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Ignores a stop that has no matching start, for example when the listener was registered
        // after an activity had already started.
        if (startedCount > 0) {
            startedCount--;
        }
        // A stop during a configuration change, such as a rotation, is not a move to the
        // background: the recreated activity starts at once and no foreground event is reported.
        if (startedCount == 0 && !activity.isChangingConfigurations()) {
            wentBackground = true;
            EventTracker.monitorUserLeaveHint();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
