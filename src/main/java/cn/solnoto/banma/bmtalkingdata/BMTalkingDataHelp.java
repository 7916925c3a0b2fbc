/*
 * Sets up the TalkingData analytics SDK. init registers the app id and channel, turns off
 * collection of app lists, location and the listed device identifiers, then starts the SDK and
 * enables crash reporting.
 */
package cn.solnoto.banma.bmtalkingdata;

import android.app.Application;

import com.tendcloud.tenddata.TalkingDataSDK;
import com.tendcloud.tenddata.TalkingDataSDKConfig;

import app.AppContext;

public class BMTalkingDataHelp {
    /**
     * td_appid
     */
    public static final String TD_APP_ID = "YOUR_TALKINGDATA_APP_ID";


    public static void init(Application application) {
        TalkingDataSDK.initSDK(application, TD_APP_ID, "yingyongbao", "");
        TalkingDataSDKConfig sdkConfig = new TalkingDataSDKConfig();
        sdkConfig.setAppListEnabled(false);
        sdkConfig.setLocationEnabled(false);
        sdkConfig.setUDIDEnabled(false);
        sdkConfig.setIMEIAndMEIDEnabled(false);
        sdkConfig.setAAIDEnabled(false);
        sdkConfig.setVAIDEnabled(false);
        sdkConfig.setMACEnabled(false);
        TalkingDataSDK.setConfig(sdkConfig);
        TalkingDataSDK.startA(application);
        TalkingDataSDK.setReportUncaughtExceptions(true);
    }

    /**
     * Relies on AppContext.instance already being set.
     */
    public  static void start() {
        TalkingDataSDK.startA(AppContext.instance);
    }
}
