// Stand-in for the mPaaS quinox log (com.alipay.mobile.quinox.log.Log); the mPaaS framework is not served by Maven. Writes to android.util.Log.
package com.alipay.mobile.quinox.log;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable t) {
        android.util.Log.w(tag, t);
    }

    public static void w(String tag, String msg, Throwable t) {
        android.util.Log.w(tag, msg, t);
    }
}
