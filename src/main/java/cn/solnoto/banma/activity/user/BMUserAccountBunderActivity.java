/*
 * Lets the signed-in user link or unlink QQ and WeChat as login methods on their account. Extras
 * read at start give the bound QQ, WeChat and mobile login names. A null name means that method is
 * unbound, and this decides both the row labels and what a button tap does. QQ binding runs
 * through the Tencent SDK login, whose result reaches BaseUiListener, which passes the openid and
 * token to AccountManager; WeChat binding is handed to another screen through BMBaseRouter.
 * Unbinding sends a GET to the passport proxy, reloads the login, then broadcasts a settings
 * refresh or opens the new-user login before closing.
 */
package cn.solnoto.banma.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TalkingDataSDK;

import org.json.JSONException;
import org.json.JSONObject;

import broadcast.LocalBroadcastHelper;
import app.common.AppUtils;
import app.common.StringUtils;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.net.RequestManager;
import app.net.ServerConfig;

public class BMUserAccountBunderActivity extends BMBaseActivity implements View.OnClickListener {
    /**
     * Action this activity listens for on the local broadcast helper. Receiving it sends a
     * settings-refresh broadcast, hides the progress dialog and closes this screen.
     */
    public static final String UPDATE_BUNDER = "cn.solnoto.banma.UPDATE_BUNDER";
    private View qqLoginBtn;
    private View wxLoginBtn;
    private View div0;
    private View div1;
    private TextView wxResult;
    private TextView qqResult;
    private IWXAPI iwxapi;
    /**
     * These three names come from the start extras. The checks and setupView only test null versus
     * non-null, so an empty string still counts as bound.
     */
    private String qqLoginName;
    private String wxLoginName;
    private String mobileLoginName;
    private Tencent mTencent;
    /**
     * One listener is shared by mTencent.login and Tencent.onActivityResultData, so a QQ result
     * that comes back through onActivityResult reaches the same callbacks.
     */
    private BaseUiListener mListener = new BaseUiListener();
    /**
     * Registered in setupView and unregistered in onDestroy, so it stays active while the activity
     * is paused.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UPDATE_BUNDER.equals(intent.getAction())) {
                Intent update = new Intent("cn.solnoto.banma.UPDATE_SETTING");
                LocalBroadcastHelper.getInstance(BMUserAccountBunderActivity.this).sendBroadcast(update);
                dismissDialog();
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_bunder);

        // initBundle must run before setupView because the labels read the name fields. findViews
        // must also run before setupView and initListener, since both dereference the views.
        initBundle();
        regToWx();
        findViews();
        setupView();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReceiver);
    }

    private void initListener() {
        wxLoginBtn.setOnClickListener(this);
        qqLoginBtn.setOnClickListener(this);
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            qqLoginName = bundle.getString("qqLoginName");
            wxLoginName = bundle.getString("wxLoginName");
            mobileLoginName = bundle.getString("mobileLoginName");
        }
    }

    private void setupView() {
        // For each provider row, a bound login shows the bound label and hides its divider with
        // INVISIBLE, which keeps its space. An unbound login shows the bind prompt and the
        // divider.
        setTitle("账号绑定");
        if (qqLoginName != null) {
            qqResult.setText("已绑定");
            div1.setVisibility(View.INVISIBLE);
        } else {
            qqResult.setText("绑定QQ");
            div1.setVisibility(View.VISIBLE);
        }

        if (wxLoginName != null) {
            wxResult.setText("已绑定");
            div0.setVisibility(View.INVISIBLE);
        } else {
            div0.setVisibility(View.VISIBLE);
            wxResult.setText("绑定微信");
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_BUNDER);
        LocalBroadcastHelper.getInstance(this).registerReceiver(mReceiver, filter);
    }

    private void findViews() {
        wxLoginBtn = findViewById(R.id.btn_weixinLogin);
        qqLoginBtn = findViewById(R.id.btn_qqLogin);
        wxResult = (TextView) findViewById(R.id.wx_result);
        qqResult = (TextView) findViewById(R.id.qq_result);
        div0 = findViewById(R.id.div_0);
        div1 = findViewById(R.id.div_1);
    }

    private void regToWx() {
        // The same app id string goes to createWXAPI and registerApp. The true flag asks the SDK
        // to check the app signature.
        iwxapi = WXAPIFactory.createWXAPI(BMUserAccountBunderActivity.this, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    private void weixinBunder() {
        showProgressDialog("正在绑定...");
        wxLoginBtn.setEnabled(false);
        qqLoginBtn.setEnabled(false);
        SendAuth.Req req = new SendAuth.Req();

        req.scope = "snsapi_userinfo";
        req.state = "weixin";
        req.transaction = "login";
        iwxapi.sendReq(req);
    }

    /**
     * Binding is offered only when no QQ login name was passed in.
     */
    private boolean canBundQQ() {
        return qqLoginName == null;
    }

    private boolean canBundWX() {
        return wxLoginName == null;
    }

    /**
     * Returns true only when QQ is bound and a mobile or WeChat login remains, so the caller can
     * offer a plain unbind. When QQ is the last method, this method shows its own warning dialog
     * and returns false. That dialog's button labelled 确定 calls onUnBunde(true, true), which
     * deregisters the whole account. The caller then tries canBundQQ, which is also false, so
     * nothing else happens.
     */
    private boolean canUnBundQQ() {
        if (qqLoginName != null) {
            if (mobileLoginName == null && wxLoginName == null) {
                AlertDialog dialog = new AlertDialog.Builder(BMUserAccountBunderActivity.this).setTitle("清除账号!").setMessage("QQ是仅剩的登录方式\n继续操作将清除账号所有信息").setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUnBunde(true, true);
                    }
                }).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Same rules as canUnBundQQ, for WeChat. Returns true only if a mobile or QQ login remains;
     * otherwise the warning dialog's 确定 calls onUnBunde(false, true).
     */
    private boolean canUnBundWX() {
        if (wxLoginName != null) {
            if (mobileLoginName == null && qqLoginName == null) {
                AlertDialog dialog = new AlertDialog.Builder(BMUserAccountBunderActivity.this).setTitle("清除账号!").setMessage("微信是仅剩的登录方式\n继续操作将清除账号所有信息").setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUnBunde(false, true);
                    }
                }).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each button toggles by state: a bound provider offers unbinding and an unbound one
        // starts binding. Example: qqLoginName "123" with the other two null makes canUnBundQQ
        // show the account-clearing warning and return false. canBundQQ is false as well, so only
        // that warning appears.
        int id = v.getId();
        if (id == R.id.btn_qqLogin) {
            if (canUnBundQQ()) {
                AlertDialog dialog = new AlertDialog.Builder(BMUserAccountBunderActivity.this).setTitle("解除QQ绑定?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUnBunde(true, false);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            } else if (canBundQQ()) {
                showProgressDialog("正在绑定", true);

                // Both buttons stay disabled until onResume runs or a listener error, cancel or
                // failure path re-enables them, so a second auth request can't start meanwhile.
                wxLoginBtn.setEnabled(false);
                qqLoginBtn.setEnabled(false);
                if (mTencent == null) {
                    // The Tencent instance is created on the first QQ bind and reused afterwards.
                    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                }
                mTencent.login(BMUserAccountBunderActivity.this, "all", mListener);
            }
        } else if (id == R.id.btn_weixinLogin) {
            if (canUnBundWX()) {
                AlertDialog dialog = new AlertDialog.Builder(BMUserAccountBunderActivity.this).setTitle("解除微信绑定?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUnBunde(false, false);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            } else if (canBundWX()) {
                // WeChat binding is passed to the routed unbind-or-merge screen. All three URL
                // arguments are this screen's own scheme URL, and the first argument is 1.
                BMBaseRouter.BMAccountUnbindOrMergeActivity(1,"banmabang://useraccountbunder","banmabang://useraccountbunder","banmabang://useraccountbunder");
            }
        }
    }

    /**
     * Calls UnRegisterUser.json on the content server with the session id as passport. On any
     * response it continues with onUnBunde(isQQ, false) to drop the login binding; on error it
     * shows the Volley message.
     */
    private void onUnregiserUser(final boolean isQQ) {
        String url = ServerConfig.getInstance(BMUserAccountBunderActivity.this).getContentUrl() + "/UnRegisterUser.json?passport=" + AccountManager.getInstance().getSessionValue().getId();
        RequestManager.getInstance().get(url, Object.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                onUnBunde(isQQ, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * With isUnregisterAccount true, control goes to onUnregiserUser first, which calls back here
     * with false. Both buttons are disabled at the start. They are re-enabled on a request or
     * reload failure, or by onResume.
     */
    private void onUnBunde(final boolean isQq, final boolean isUnregisterAccount) {
        wxLoginBtn.setEnabled(false);
        qqLoginBtn.setEnabled(false);
        if (isUnregisterAccount) {
            onUnregiserUser(isQq);
        } else {
            String url = ServerConfig.getInstance(BMUserAccountBunderActivity.this).getPassportProxy();
            // The URL takes the form passport proxy + "unRegister.do?passport=<session
            // id>&loginType=qq|wx&loginName=<name>&id=<user id>&_time=<millis>". For a QQ name
            // "abc" it contains "&loginType=qq&loginName=abc".
            url = url + "unRegister.do?passport=" + AccountManager.getInstance().getSessionValue().getId();
            if (isQq) {
                url = url + "&loginType=qq" + "&loginName=" + qqLoginName;
            } else {
                url = url + "&loginType=wx" + "&loginName=" + wxLoginName;
            }

            url = url + "&id=" + AccountManager.getInstance().getUserValue().getId();
            // The current time in milliseconds gives each request a distinct URL.
            url = url + "&_time=" + System.currentTimeMillis();

            RequestManager.getInstance().get(url, JsonObject.class, new Response.Listener<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    // After the server drops the binding, the login is reloaded. An error code of
                    // "userlogin" sends the user to the login screen; any other code is shown as a
                    // toast.
                    AccountManager.getInstance().reloadLogin(new AccountManager.LoginCallback() {
                        @Override
                        public void onLoginFailure(String errorCode) {
                            wxLoginBtn.setEnabled(true);
                            qqLoginBtn.setEnabled(true);
                            if ("userlogin".equals(errorCode)) {
                                AppUtils.gotoLogin(BMUserAccountBunderActivity.this);
                            } else {
                                showToast(errorCode);
                            }
                        }

                        @Override
                        public void onLoginSuccess(boolean needMergeMobile) {
                            if (StringUtils.isBlank(mobileLoginName + wxLoginName + qqLoginName)) {
                                BMBaseRouter.BMNewUserLoginV3ActivityForResult(false,false,false,0);

                            } else {
                                Intent update = new Intent("cn.solnoto.banma.UPDATE_SETTING");
                                LocalBroadcastHelper.getInstance(BMUserAccountBunderActivity.this).sendBroadcast(update);

                            }
                            // The screen closes on every successful reload, whichever branch ran
                            // above.
                            finish();
                        }
                    });
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    wxLoginBtn.setEnabled(true);
                    qqLoginBtn.setEnabled(true);
                    showToast(error.getMessage());
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen, for example from the QQ app or a routed screen, clears any
        // progress dialog and re-enables both buttons. This way a bind abandoned elsewhere does
        // not leave them locked.
        dismissDialog();
        wxLoginBtn.setEnabled(true);
        qqLoginBtn.setEnabled(true);
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //绑定QQ登录
        if (resultCode == Activity.RESULT_OK && requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        }
    }

    /**
     * Handles the QQ login result. onComplete reads openid and access_token from a JSONObject
     * result and binds them with AccountManager.bindQQ; error and cancel undo the progress state.
     */
    public class BaseUiListener implements IUiListener {
        private BaseUiListener() {
        }

        @Override
        public void onComplete(Object o) {
            if (o instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) o;
                try {
                    AccountManager.getInstance().bindQQ(jsonObject.getString("openid"), jsonObject.getString("access_token"), new AccountManager.LoginCallback() {
                        @Override
                        public void onLoginFailure(String errorCode) {
                            // If bindQQ fails with exactly this message (QQ already bound to
                            // another account), rebindAccount(0, ...) is tried. A rebind success
                            // ends the same way as a direct bind: refresh broadcast, toast,
                            // finish.
                            String thirdMsg = "此第三方账号已绑定其他斑马邦账号!";
                            if (thirdMsg.equals(errorCode)) {
                                AccountManager.getInstance().rebindAccount(0, new AccountManager.LoginCallback() {
                                    @Override
                                    public void onLoginFailure(String errorCode) {
                                        // A rebind failure with the same message,
                                        // "source_not_clean" or "openId_existed" shows a long
                                        // toast saying the account belongs to someone else. Any
                                        // other code restores the buttons, hides the dialog and
                                        // shows the code.
                                        if (!thirdMsg.equals(errorCode) && !"source_not_clean".equals(errorCode) && !"openId_existed".equals(errorCode)) {
                                            wxLoginBtn.setEnabled(true);
                                            qqLoginBtn.setEnabled(true);
                                            dismissDialog();
                                            showToast(errorCode);
                                        } else {
                                            Toast.makeText(BMUserAccountBunderActivity.this, "此第三方账号已绑定其他斑马邦账号", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onLoginSuccess(boolean needMergeMobile) {
                                        dismissDialog();
                                        Intent update = new Intent("cn.solnoto.banma.UPDATE_SETTING");
                                        LocalBroadcastHelper.getInstance(BMUserAccountBunderActivity.this).sendBroadcast(update);
                                        showToast("绑定成功,可以使用QQ登录了");
                                        finish();
                                    }
                                });
                            } else {
                                wxLoginBtn.setEnabled(true);
                                qqLoginBtn.setEnabled(true);
                                dismissDialog();
                                showToast(errorCode);
                            }
                        }

                        @Override
                        public void onLoginSuccess(boolean needMergeMobile) {
                            dismissDialog();
                            Intent update = new Intent("cn.solnoto.banma.UPDATE_SETTING");
                            LocalBroadcastHelper.getInstance(BMUserAccountBunderActivity.this).sendBroadcast(update);
                            showToast("绑定成功,可以使用QQ登录了");
                            finish();
                        }
                    });
                } catch (JSONException e) {
                    // A missing openid or access_token throws JSONException. That path re-enables
                    // the buttons and hides the dialog without showing a toast.
                    wxLoginBtn.setEnabled(true);
                    qqLoginBtn.setEnabled(true);
                    dismissDialog();
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            // onError shows a bind-failure toast and onCancel shows a cancel toast. Both hide the
            // dialog and re-enable the buttons.
            dismissDialog();
            wxLoginBtn.setEnabled(true);
            qqLoginBtn.setEnabled(true);
            showToast("绑定失败");
        }

        @Override
        public void onCancel() {
            dismissDialog();
            wxLoginBtn.setEnabled(true);
            qqLoginBtn.setEnabled(true);
            showToast("取消绑定");
        }

        @Override
        public void onWarning(int i) {

        }
    }
}
