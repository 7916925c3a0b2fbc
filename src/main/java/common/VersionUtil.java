/*
 * A lazily created singleton that reads the app's version name from the package manager on each
 * call.
 */
package common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version of the installed app.
 */
public class VersionUtil {

    private static VersionUtil instance;

    private final Context context;

    private VersionUtil(Context context) {
        // Keeping the application context means the singleton never holds an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized VersionUtil getInstance(Context context) {
        // Synchronized, so concurrent first calls create only one instance; context arguments on
        // later calls are ignored.
        if (instance == null) {
            instance = new VersionUtil(context);
        }
        return instance;
    }

    /**
     * versionName from the package manager, e.g. "5.2.0"; empty when it can't be read.
     */
    public String getVersionName() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName also becomes an empty string.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
