// Stand-in for the mPaaS DexPatch logger (com.alipay.dexpatch.m.DexPatchLogger); the mPaaS hot-patch SDK is not served by Maven. Writes to android.util.Log.
package com.alipay.dexpatch.m;

import android.util.Log;

public class DexPatchLogger {

    private static Object sLogger;
    private static boolean sInited;

    public static synchronized void setLogger(Object logger) {
        sLogger = logger;
    }

    public static synchronized void noteLoggerInited() {
        sInited = true;
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
