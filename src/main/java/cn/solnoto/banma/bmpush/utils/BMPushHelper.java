/*
 * Starts push registration with the XG push SDK, keeps the device token it returns, and binds the
 * current user to push accounts. init sets debug and vendor-channel options, then registers; on
 * success it stores the token in mDeviceToken, and on failure it logs a readable hint from
 * errCodeHandle. updateAlias rebinds accounts from the user's PushSettings flags, and clearPush
 * unbinds the device's accounts. All state is static, so the helpers are called without an
 * instance.
 */
package cn.solnoto.banma.bmpush.utils;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import app.util.AccountManager;
import app.util.PushSettings;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

import app.common.Logger;

public class BMPushHelper {

    public static final String TAG = "BMPushHelper";
    /**
     * Null until the registerPush callback in init succeeds; each later successful registration
     * overwrites it, and clearPush does not reset it.
     */
    public static String mDeviceToken;
    /**
     * Account type codes 1 to 5 that updateAlias passes to each AccountInfo with the matching name
     * prefix, so Team_Type goes with team_ and Url_Type goes with url_.
     */
    public static final Integer Team_Type = 1;
    public static final Integer Match_Type = 2;
    public static final Integer Sys_Type = 3;
    public static final Integer My_Type = 4;
    public static final Integer Url_Type = 5;

    public static void clearPush(Context context,String username) {
        // Removes every account bound to this device, not only the named user's, so the device has
        // no bound accounts until updateAlias upserts them again.
        XGPushManager.clearAccounts(context);
    }

    public static void init(Context context) {

        // 开启logcat输出，方便debug
        XGPushConfig.enableDebug(context, true);
        XGPushConfig.enablePullUpOtherApp(context, false);
        // The vendor-channel app ids and keys are set before enableOtherPush switches those
        // channels on, and all of these options come before registerPush.
        XGPushConfig.setMiPushAppId(context, "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(context, "YOUR_MIPUSH_APP_KEY");
        XGPushConfig.setOppoPushAppId(context, "YOUR_OPPO_PUSH_APP_ID");
        XGPushConfig.setOppoPushAppKey(context,
                "YOUR_OPPO_PUSH_APP_KEY");
        XGPushConfig.enableOtherPush(context, true);

        // 最后调用
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // Registration is asynchronous, so mDeviceToken can still be null when init
                // returns, and code that reads it must allow for that.
                mDeviceToken = data.toString();
                Logger.logError(TAG, "ms 信鸽终端注册成功 token:" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                // The log joins msg and errCode with no separator; for example, msg "timeout" with
                // code 10105 gives "timeout10105!", followed by the send/receive timeout hint from
                // errCodeHandle.
                StringBuffer sb = new StringBuffer();
                sb.append("信鸽终端注册失败!\r\n");
                sb.append(msg);
                sb.append(errCode);
                sb.append("!\r\n");
                sb.append(errCodeHandle(errCode));
                Logger.logWarnObject(TAG, sb);
            }
        });
    }

    /**
     * Maps an SDK error code to a Chinese hint for the log; any code without a case, such as 3 or
     * 10111, yields an empty hint, so the log ends after the code.
     */
    private static String errCodeHandle(int errCode) {
        String errStr = "";
        switch (errCode) {
            case -3:
                errStr = "sign校验无效，检查access id和secret key（注意不是access key）!";
                break;
            case -2:
                errStr = "请求时间戳不在有效期内!";
                break;
            case -1:

                errStr = "参数错误,请检查各字段是否合法!";
                break;
            case 2:

                errStr = "参数错误，例如绑定了单字符的别名，或是ios的token长度不对，应为64个字符!";
                break;
            case 7:
                errStr = "别名/账号绑定的终端数满了（10个）!";

                break;
            case 14:
                errStr = "收到非法token，例如ios终端没能拿到正确的token!";

                break;
            case 15:
                errStr = "信鸽逻辑服务器繁忙!";

                break;
            case 19:
                errStr = "操作时序错误\r\n"
                        + "例如:进行tag操作前未获取到deviceToken "
                        + "没有获取到deviceToken的原因: "
                        + "1.没有注册信鸽或者苹果推送。 "
                        + "2.provisioning profile制作不正确。!"
                ;
                break;
            case 20:
                errStr = "鉴权错误，可能是由于Access ID和Access Key不匹配,请检查"
                        + "1.AndroidMenifest.xml是否配置正确;"
                        + "2.云端环境是否是正式环境!";

                break;
            case 40:
                errStr = "推送的token没有在信鸽中注册,请重新执行注册流程,或增加注册失败重试逻辑!并检查反注册逻辑是否使用不当?";
                break;
            case 48:

                errStr = "推送的账号没有在信鸽中注册,请重新执行注册流程,或增加注册失败重试逻辑!";
                break;
            case 63:

                errStr = "标签系统忙,请重新执行设置标签流程,或增加设置标签失败重试逻辑!";
                break;
            case 71:

                errStr = "APNS服务器繁忙!";
                break;
            case 73:

                errStr = "消息字符数超限,通知不超过75个字符,消息不超过4096字节!";
                break;
            case 76:

                errStr = "请求过于频繁，请稍后再试!";
                break;
            case 100:

                errStr = "APNS证书错误。请重新提交正确的证书!";

                break;
            case 10000:

                errStr = "起始错误!";

                break;
            case 10001:
                errStr = "操作类型错误码，例如参数错误时将会发生该错误!";

                break;
            case 10002:
                // This code comes back when a second registration starts while one is still
                // running, so calling init twice in quick succession can log it.
                errStr = "正在执行注册操作时，又有一个注册操作到来，则回调此错误码!";

                break;
            case 10003:

                errStr = "权限出错,请检查AndroidMenifest.xml权限是否配置齐全，详见http://developer.xg.qq" +
                        ".com/index.php/Android_SDK%E5%BF%AB%E9%80%9F%E6%8C%87%E5%8D%97!";

                break;
            case 10004:

                errStr = "so出错,请检查工程是否导入libtpnsSecurity.so和libtpnsWatchdog.so,然后重新安装!";

                break;
            case 10100:

                errStr = "当前网络不可用,请检查wifi或移动网络是否打开!";

                break;
            case 10101:

                errStr = "创建链路失败,请重启应用!";

                break;
            case 10102:
                errStr = "请求处理过程中， 链路被主动关闭!";

                break;
            case 10103:
                errStr = "请求处理过程中，服务器关闭链接!";

                break;
            case 10104:

                errStr = "请求处理过程中，客户端产生异常!";

                break;
            case 10105:
                errStr = "请求处理过程中，发送或接收报文超时!";

                break;
            case 10106:
                errStr = "请求处理过程中， 等待发送请求超时!";

                break;
            case 10107:
                errStr = "请求处理过程中， 等待接收请求超时!";

                break;
            case 10108:
                errStr = "服务器返回异常报文!";

                break;
            case 10109:

                errStr = "未知异常，请在QQ群中直接联系管理员，或前往论坛发帖留言!";

                break;
            case 10110:
                errStr = "创建链路的handler为null!";
                break;
            default:

                break;
        }
        return errStr;
    }

    public static void updateAlias() {
        // Clearing first makes the upsert below the full set of bound accounts, so a category
        // switched off in PushSettings loses its account instead of keeping a stale binding.
        XGPushManager.clearAccounts(AppContext.instance);
        PushSettings settings = PushSettings.getInstance();
        // Each enabled category adds one AccountInfo named prefix plus user id; with only team and
        // sys on and id 42, the list is team_42 (type 1), sys_42 (type 3) and url_42 (type 5).
        List<XGPushManager.AccountInfo> accountInfos = new ArrayList<XGPushManager.AccountInfo>();
        if (settings.isTeamPush()) {
            accountInfos.add(new XGPushManager.AccountInfo(Team_Type, "team_" +
                    AccountManager.getInstance().getUserValue().getId()));
        }

        if (settings.isMatchPush()) {
            accountInfos.add(new XGPushManager.AccountInfo(Match_Type, "match_" +
                    AccountManager.getInstance().getUserValue().getId()));
        }

        if (settings.isSysPush()) {
            accountInfos.add(new XGPushManager.AccountInfo(Sys_Type, "sys_" +
                    AccountManager.getInstance().getUserValue().getId()));
        }

        if (settings.isMyPush()) {
            accountInfos.add(new XGPushManager.AccountInfo(My_Type, "my_" +
                    AccountManager.getInstance().getUserValue().getId()));
        }

        // The url_ account is added whatever the settings say, so the list always has at least one
        // entry.
        accountInfos.add(new XGPushManager.AccountInfo(Url_Type, "url_" +
                AccountManager.getInstance().getUserValue().getId()));

        // Success is ignored; a failure is only logged and is not retried.
        XGPushManager.upsertAccounts(AppContext.instance, accountInfos, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {

            }

            @Override
            public void onFail(Object o, int i, String msg) {
                Logger.logError(TAG, "设置账号失败:" + msg);
            }
        });
    }
}
