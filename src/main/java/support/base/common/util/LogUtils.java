/*
 * Thin wrappers over android.util.Log at the debug and error levels; log is an alias for debug.
 */
package support.base.common.util;

import android.util.Log;

/**
 * Logcat logging helpers.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf makes a null message print as the text null.
        Log.d(tag, String.valueOf(msg));
    }

    // Error level; the shop page logs its payment intent start and failure with it.
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
