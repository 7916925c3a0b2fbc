/*
 * Launches a released WeChat mini program page. It creates the open SDK client and stops with a
 * toast when WeChat is missing. Otherwise it registers the app id and sends a launch request
 * carrying the mini program id and the page path.
 */
package cn.solnoto.banma.ui.gamedetail;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import util.ToastUtil;

/**
 * Opens a page of the app's WeChat mini program through the WeChat app.
 */
public class WechatMiniProgramUtils {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";

    /**
     * @param path page path of the mini program, with its query
     */
    public static void launchMiniProgram(Context context, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast("请先安装微信");
            return;
        }
        // Registration happens only after the install check passes, and on every call.
        api.registerApp(WX_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = MINI_PROGRAM_ID;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
