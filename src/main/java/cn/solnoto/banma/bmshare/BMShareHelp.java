/*
 * The single static init sets up both SDKs for the given application. Umeng is configured first
 * with the app key and channel. A WeChat API object is then created and the app id registered with
 * it. The private constructor keeps the class from being instantiated.
 */
package cn.solnoto.banma.bmshare;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

/**
 * Sets up sharing once the user has agreed to the privacy terms: the Umeng SDK that the share
 * panel runs on, and the app's registration with WeChat (friends, moments, mini programs).
 */
public class BMShareHelp {

    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private BMShareHelp() {
    }

    public static void init(Application application) {
        UMConfigure.init(application, UMENG_APP_KEY, "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        IWXAPI api = WXAPIFactory.createWXAPI(application, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
    }
}
