// Stand-in for the mPaaS logging helpers (com.alipay.mobile.common.logging.util.LoggingUtil); the mPaaS logging SDK is not served by Maven.
package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class LoggingUtil {

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** There is no log server here, so logging always runs offline (nothing is uploaded). */
    public static boolean isOfflineMode() {
        return true;
    }
}
