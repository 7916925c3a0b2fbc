/*
 * Keeps one process-wide weak reference to an Activity. It returns null before setActivity runs or
 * after the Activity is collected; all three getters return the same referent.
 */
package app.util;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

@Deprecated
public class ActivityHolder {
    public static ActivityHolder INSTANCE = new ActivityHolder();
    /**
     * Each call to setActivity replaces this reference, so only the latest Activity is held.
     */
    public WeakReference<Activity> activityRef;

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    public Activity getTopActivity() {
        return getActivity();
    }
}
