// Stand-in for the mPaaS quinox monitor log (com.alipay.mobile.quinox.utils.MonitorLogger); the mPaaS framework is not served by Maven.
// Reports go to android.util.Log; there is no monitor server to flush or upload to.
package com.alipay.mobile.quinox.utils;

import android.util.Log;

import java.util.Map;

public class MonitorLogger {

    private static final String TAG = "MonitorLogger";

    public static void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params) {
        Log.i(TAG, bizName + " " + subName + " " + failCode + " " + params);
    }

    public static void mtBizReport(String bizName, String subName, String failCode) {
        mtBizReport(bizName, subName, failCode, null);
    }

    public static void exception(String name, Throwable t, String msg) {
        Log.w(TAG, name + " " + msg, t);
    }

    public static void flush(boolean sync) {
    }

    public static void upload(String logCategory) {
    }
}
