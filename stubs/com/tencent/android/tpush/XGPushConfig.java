// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushConfig), which Maven does not serve. Settings are only kept locally.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    /**
     * These values are only stored and are read nowhere in this stub, so none of them changes its
     * behaviour.
     */
    static boolean debug;
    static boolean otherPush;
    static boolean pullUpOtherApp;
    static String miPushAppId;
    static String miPushAppKey;
    static String oppoPushAppId;
    static String oppoPushAppKey;

    public static void enableDebug(Context context, boolean enabled) {
        debug = enabled;
    }

    public static void enableOtherPush(Context context, boolean enabled) {
        otherPush = enabled;
    }

    public static void enablePullUpOtherApp(Context context, boolean enabled) {
        pullUpOtherApp = enabled;
    }

    public static void setMiPushAppId(Context context, String appId) {
        miPushAppId = appId;
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        miPushAppKey = appKey;
    }

    public static void setOppoPushAppId(Context context, String appId) {
        oppoPushAppId = appId;
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
        oppoPushAppKey = appKey;
    }
}
