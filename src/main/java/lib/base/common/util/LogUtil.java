/*
 * Debug logging that writes the text "null" for a null message.
 */
package lib.base.common.util;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
