/*
 * Reads and writes booleans in private SharedPreferences files named by the caller, through the
 * application context held in AppContext.instance.
 */
package toolkit.base.common.util;

import android.content.Context;

import app.AppContext;

/**
 * Values kept in named SharedPreferences files of the application.
 */
public class PrefsUtil {

    public static boolean getBoolean(String file, String key, boolean defaultValue) {
        // A missing key returns the default.
        return AppContext.instance.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so no success result
        // is reported.
        AppContext.instance.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
