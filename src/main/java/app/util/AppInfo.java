/*
 * Reads the installed app's version name and code once from the package manager and keeps them in
 * one process-wide instance. getInstance builds it from the application context on the first call,
 * and later calls return the same values whatever context they pass.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version of the installed app, read from the package manager.
 */
public class AppInfo {

    private static AppInfo sInstance;

    private final String versionName;
    private final long versionCode;

    private AppInfo(Context context) {
        // These defaults stay when the lookup throws, so the getters never return null: an empty
        // name and a zero code.
        String name = "";
        long code = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            name = info.versionName == null ? "" : info.versionName;
            code = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // own package is always installed
        }
        versionName = name;
        versionCode = code;
    }

    public static synchronized AppInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppInfo(context.getApplicationContext());
        }
        return sInstance;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getVersionCode() {
        return versionCode;
    }
}
