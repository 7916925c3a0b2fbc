/*
 * Receives WeChat SDK callbacks for this app and turns each response into a local broadcast,
 * sometimes with a toast, then closes the activity. onResp picks a handler by response type and
 * transaction tag. A mini-program launch result is parsed from JSON into a point-of-interest
 * object. "login" and "authorization" transactions go through AccountManager with callbacks, and
 * every other response is treated as a share result. The iwxapi and localBroadcaster fields are
 * set in onCreate, and several paths fetch the broadcaster again when the field is null.
 */
package cn.solnoto.banma.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.solnoto.banma.bmmap.model.BMPoiInfo;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import broadcast.LocalBroadcastHelper;

import app.common.JsonUtil;
import app.common.StringUtils;
import app.util.AccountManager;

/**
 * weixin回调
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    IWXAPI iwxapi;
    /**
     * Shared broadcaster for login, authorization and share results; most sends in handleLogin and
     * handleShare check it for null first.
     */
    LocalBroadcastHelper localBroadcaster;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        localBroadcaster = LocalBroadcastHelper.getInstance(this);
    }

    /**
     * Incoming requests from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Dispatch order matters: the mini-program type check comes first, so such a response never
     * reaches the transaction checks. Any other response whose transaction is neither "login" nor
     * "authorization", null included, falls through to handleShare.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // 小程序响应返回
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            // extMsg carries the data the mini program passed back; when it is null or empty, no
            // broadcast is sent.
            String extraDataResult = launchMiniProResp.extMsg;
            if (!StringUtils.isEmpty(extraDataResult)) {
                try {
                    // Any exception from parsing or sending is caught and dropped, so a malformed
                    // extMsg produces no broadcast at all.
                    BMPoiInfo poiInfo = JsonUtil.fromJson(extraDataResult, BMPoiInfo.class);
                    // Receivers of this action read the parsed object from the "poi" extra.
                    Intent intent = new Intent("cn.solnoto.banma.WX_POI_SUCCESS");
                    intent.putExtra("poi", poiInfo);
                    LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
                } catch (Exception e) {

                }
            }

        } else if ("login".equals(baseResp.transaction)) {
            handleLogin(baseResp);
        } else if ("authorization".equals(baseResp.transaction)) {
            handleAuthorization(baseResp);
        } else {
            handleShare(baseResp);
        }
        // Runs after every branch, so the activity closes after each response whatever its type or
        // error code.
        finish();
    }

    /**
     * Only ERR_OK is handled; denied, cancelled or other codes send nothing. The callback sends
     * WX_AUTHORIZATION only when result is true and WX_AUTHORIZATION_FAILED on failure, so a false
     * result sends neither.
     */
    private void handleAuthorization(BaseResp baseResp) {
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            AccountManager.getInstance().handleWxAuthResp(baseResp, new AccountManager.LoginCallback() {
                @Override
                public void onLoginSuccess(boolean result) {
                    if (result) {
                        localBroadcaster.sendBroadcast(new Intent("cn.solnoto.banma.WX_AUTHORIZATION"));
                    }
                }

                @Override
                public void onLoginFailure(String errorMessage) {
                    localBroadcaster.sendBroadcast(new Intent("cn.solnoto.banma.WX_AUTHORIZATION_FAILED"));
                }
            });
        }
    }

    /**
     * Maps the login response to "bmb.action.wx.login" broadcasts with a "status" extra: -1 when
     * authorization is denied and 0 when the user cancels. On ERR_OK, handleWxAuthLogin decides
     * the outcome. A true result means binding succeeded, so UPDATE_BUNDER and a confirmation
     * toast replace the login broadcast. A false result sends the login broadcast with status 1 or
     * 2. Other error codes send nothing.
     */
    private void handleLogin(BaseResp baseResp) {
        // Final so the anonymous callbacks below can fill in and send this same intent.
        final Intent recieverIntent = new Intent("bmb.action.wx.login");
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                recieverIntent.putExtra("status", -1);
                if (localBroadcaster == null) {
                    localBroadcaster = LocalBroadcastHelper.getInstance(WXEntryActivity.this);
                }
                localBroadcaster.sendBroadcast(recieverIntent);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                recieverIntent.putExtra("status", 0);
                if (localBroadcaster == null) {
                    localBroadcaster = LocalBroadcastHelper.getInstance(WXEntryActivity.this);
                }
                localBroadcaster.sendBroadcast(recieverIntent);
                break;
            case BaseResp.ErrCode.ERR_OK:
                AccountManager.getInstance().handleWxAuthLogin(baseResp, new AccountManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(boolean result) {
                        if (result) {
                            localBroadcaster.sendBroadcast(new Intent("cn.solnoto.banma.UPDATE_BUNDER"));
                            Toast.makeText(WXEntryActivity.this, "绑定成功,可以使用微信登录了", Toast.LENGTH_SHORT).show();
                        } else {
                            // Example: a current user whose location is null or "" yields status
                            // 1, and any non-empty location yields status 2.
                            if (StringUtils.isEmpty(AccountManager.getInstance().getUserValue().getLocation())) {
                                recieverIntent.putExtra("status", 1);
                            } else {
                                recieverIntent.putExtra("status", 2);
                            }
                            if (localBroadcaster == null) {
                                localBroadcaster = LocalBroadcastHelper.getInstance(WXEntryActivity.this);
                            }
                            localBroadcaster.sendBroadcast(recieverIntent);
                        }
                    }

                    @Override
                    public void onLoginFailure(String errorMessage) {
                        // The literal is the server message saying this third-party account is
                        // already bound to another account. In that case a retry through
                        // loginWithStoredToken is made instead of reporting the error.
                        if ("此第三方账号已绑定其他斑马邦账号!".equals(errorMessage)) {
                            AccountManager.getInstance().loginWithStoredToken(1, new AccountManager.LoginCallback() {
                                @Override
                                public void onLoginSuccess(boolean result) {
                                    // Sends UPDATE_BUNDER whatever the result flag is.
                                    localBroadcaster.sendBroadcast(new Intent("cn.solnoto.banma.UPDATE_BUNDER"));
                                }

                                @Override
                                public void onLoginFailure(String errorMessage) {
                                    // Any of these three messages shows the fixed bound-account
                                    // toast and sends no login broadcast. Other messages are shown
                                    // as-is, and the login intent goes out without a "status"
                                    // extra.
                                    if ("此第三方账号已绑定其他斑马邦账号!".equals(errorMessage)
                                            || "source_not_clean".equals(errorMessage) || "openId_existed".equals(errorMessage)) {
                                        Toast.makeText(WXEntryActivity.this, "此第三方账号已绑定其他斑马邦账号", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(WXEntryActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                        if (localBroadcaster == null) {
                                            localBroadcaster = LocalBroadcastHelper.getInstance(WXEntryActivity.this);
                                        }
                                        localBroadcaster.sendBroadcast(recieverIntent);
                                    }
                                }
                            });
                        } else {
                            // Failure messages other than the bound-account one are shown as-is,
                            // and the login intent is sent with no "status" extra.
                            Toast.makeText(WXEntryActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            if (localBroadcaster == null) {
                                localBroadcaster = LocalBroadcastHelper.getInstance(WXEntryActivity.this);
                            }
                            localBroadcaster.sendBroadcast(recieverIntent);
                        }
                    }
                });
                break;
            default:
        }
    }

    /**
     * Reports the share outcome on SHARE_CALLBACK with "status" -1 for denied, 0 for cancelled and
     * 1 for success; any other error code sends nothing.
     */
    private void handleShare(BaseResp baseResp) {
        final Intent recieverIntent = new Intent("cn.solnoto.banma.SHARE_CALLBACK");
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                recieverIntent.putExtra("status", -1);
                if (localBroadcaster == null) {
                    localBroadcaster = LocalBroadcastHelper.getInstance(WXEntryActivity.this);
                }
                localBroadcaster.sendBroadcast(recieverIntent);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                recieverIntent.putExtra("status", 0);
                if (localBroadcaster == null) {
                    localBroadcaster = LocalBroadcastHelper.getInstance(WXEntryActivity.this);
                }
                localBroadcaster.sendBroadcast(recieverIntent);
                break;
            case BaseResp.ErrCode.ERR_OK:
                recieverIntent.putExtra("status", 1);
                if (localBroadcaster == null) {
                    localBroadcaster = LocalBroadcastHelper.getInstance(WXEntryActivity.this);
                }
                localBroadcaster.sendBroadcast(recieverIntent);
                break;
            default:
        }
    }

}
