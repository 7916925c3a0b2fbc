// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TalkingDataSDK), which Maven does not serve.
// Nothing is sent anywhere: the SDK keeps its settings and a per-install device id locally.
package com.tendcloud.tenddata;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.UUID;

public class TalkingDataSDK {

    private static final String PREFS = "tenddata_local";

    private static String sAppId;
    private static String sChannelId;
    private static TalkingDataSDKConfig sConfig;
    private static boolean sStarted;
    private static boolean sReportUncaughtExceptions;
    private static String sDeviceId;

    /**
     * The stored values are read nowhere here, so initSDK, setConfig, startA and
     * setReportUncaughtExceptions change nothing observable, while the real calls start tracking.
     */
    public static void initSDK(Application application, String appId, String channelId, String custom) {
        sAppId = appId;
        sChannelId = channelId;
    }

    public static void setConfig(TalkingDataSDKConfig config) {
        sConfig = config;
    }

    public static void startA(Context context) {
        sStarted = true;
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        sReportUncaughtExceptions = enabled;
    }

    /**
     * A random id made on first use and kept in the app's preferences, so it stays the same for
     * this install.
     */
    public static synchronized String getDeviceId(Context context) {
        if (sDeviceId == null) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            sDeviceId = sp.getString("deviceId", null);
            if (sDeviceId == null) {
                sDeviceId = UUID.randomUUID().toString();
                sp.edit().putString("deviceId", sDeviceId).apply();
            }
        }
        return sDeviceId;
    }

    public static void onEvent(Context context, String eventId, Map params) {
    }

    public static void onEvent(Context context, String eventId, Object label, Map params) {
    }

    public static void onPageBegin(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
