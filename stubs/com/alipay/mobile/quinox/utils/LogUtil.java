// Stand-in for the mPaaS quinox debug log (com.alipay.mobile.quinox.utils.LogUtil); the mPaaS framework is not served by Maven. Writes to android.util.Log.
package com.alipay.mobile.quinox.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
