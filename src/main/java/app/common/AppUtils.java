/*
 * Gathers app-wide helpers around two pieces of shared state: the application context read from
 * AppContext.instance, and a weak reference to the activity last reported by setTopActivity or
 * setupActivity. The package-info helpers read this app's own PackageInfo and fall back to empty
 * values. The intent helpers start the dialer, market, login or launcher screens. They prefer an
 * activity and otherwise use the application context with a new task. Until the context is
 * published, most helpers return defaults or do nothing.
 */
package app.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import app.AppContext;

/**
 * App-wide helpers: the application context, the activity in front, the app's version, and
 * starting other apps (dialer, market, relaunch of this app).
 */
public class AppUtils {

    /**
     * Weak so a finished activity can still be garbage-collected; once it is, get() returns null
     * and the helpers fall back to the application context.
     */
    private static WeakReference<Activity> topActivity;

    public static Context getAppContext() {
        return AppContext.instance;
    }

    public static Context getContext() {
        return AppContext.instance;
    }

    /**
     * Remembers the activity now in front; called when an activity resumes.
     */
    public static void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    /**
     * @return the activity last set as in front, or null when there is none (any more)
     */
    public static Activity getTopActivity() {
        // Null before the first setTopActivity call and after the referenced activity has been
        // collected.
        return topActivity == null ? null : topActivity.get();
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    /**
     * Called by the base activity when it is created and when it resumes: the activity becomes
     * the one that screens and dialogs without their own activity start from.
     */
    public static void setupActivity(Activity activity) {
        // Each call replaces the reference, so the last activity created or resumed wins.
        setTopActivity(activity);
    }

    /**
     * Shared by the version getters: null when no context has been published or the package
     * manager does not know this app's own package name.
     */
    private static PackageInfo getPackageInfo() {
        Context context = getAppContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return the version name, e.g. "6.2.1", or "" when it can't be read
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // Guards both a missing PackageInfo and a null versionName, so callers never get null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The version name that is sent to the server as appVersion.
     */
    public static String getAppVersion() {
        return getVersionName();
    }

    /**
     * @return the version code, 0 when it can't be read
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        if (info == null) {
            return 0;
        }
        // From API 28 the version code is a long; the cast keeps only its low 32 bits, e.g.
        // 0x100000005 gives 5.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return (int) info.getLongVersionCode();
        }
        // Older releases only have the int field.
        return info.versionCode;
    }

    /**
     * @return true when an app with this package name is installed
     */
    public static boolean isAppInstalled(String packageName) {
        Context context = getAppContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only the lookup's success matters; a missing package throws NameNotFoundException
            // and yields false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void call(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        startFromTop(intent);
    }

    /**
     * Opens the app's page in the market app, or in the browser when no market app is installed.
     */
    public static void downloadApp(String packageName, Context context) {
        if (context == null) {
            context = getAppContext();
        }
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // activity context starts it in the activity's own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Second try with a web page when no app handles the market scheme; that failure is
            // caught too, so the method does not throw ActivityNotFoundException.
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (!(context instanceof Activity)) {
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
                // nothing can show the page
            }
        }
    }

    /**
     * Opens the login screen (the session is no longer valid), login being required.
     */
    public static void gotoLogin(Activity activity) {
        // The login screen is reached through a deep link; setPackage below limits resolution to
        // this app's own activities.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://userlogin"));
        Bundle bundle = new Bundle();
        bundle.putBoolean("forceLogin", true);
        intent.putExtras(bundle);
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }

    /**
     * Starts the app again from its launcher screen in a fresh task and closes the given activity,
     * e.g. after the account was cleared.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // CLEAR_TASK together with NEW_TASK removes every activity of the existing task before
            // the launcher screen starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        // Finished whether or not a launch intent was found, after the new start is requested.
        activity.finish();
    }

    /**
     * Used by call: it prefers the front activity so the new screen joins its task. Without one it
     * uses the application context with NEW_TASK, and with neither it does nothing.
     */
    private static void startFromTop(Intent intent) {
        Activity activity = getTopActivity();
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else if (getAppContext() != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getAppContext().startActivity(intent);
            }
        } catch (ActivityNotFoundException ignored) {
            // no app can handle it
        }
    }
}
