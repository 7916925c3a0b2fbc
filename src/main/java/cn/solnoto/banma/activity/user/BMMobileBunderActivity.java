/*
 * Binds a mobile number to the signed-in account in two steps: first a verification-code form,
 * then a password form. Tapping the countdown button with a plausible number opens a
 * human-verification screen. Its result (request 1003) triggers a send-code request. The submit
 * button then asks the server to validate the typed code before the password form is shown. The
 * final button registers the mobile login under the current session passport; when an old mobile
 * login name arrived in the extras, that login is unregistered next and the session is rechecked.
 * Every success path sends two local broadcasts and finishes.
 */
package cn.solnoto.banma.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import broadcast.LocalBroadcastHelper;
import cn.solnoto.banma.activity.user.view.CountDownBtn;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BMMobileBunderActivity extends BMBaseActivity implements View.OnClickListener {
    EditText mobile;
    EditText verifyCode;
    /**
     * Submit button of the code step; it is disabled while validation runs and re-enabled by the
     * send-code success and by the validation and unregister callbacks.
     */
    View submitBtn;
    EditText password;
    EditText password1;
    View layout1;
    CountDownBtn countDownBtn;
    /**
     * Old mobile login name from the launching intent's extras, or null; it decides whether the
     * old-number field shows and whether the old login is unregistered after binding.
     */
    String mobileLoginName;
    EditText preMobile;
    LocalBroadcastHelper localBroadcastManager;

    /**
     * Binds the view fields and reads the extras; it must run before init, which reads
     * mobileLoginName and these views.
     */
    private void findViews() {
        mobile = (EditText) findViewById(R.id.mobile);
        verifyCode = (EditText) findViewById(R.id.verify_code);
        submitBtn = findViewById(R.id.submit_btn);
        password = (EditText) findViewById(R.id.password);
        password1 = (EditText) findViewById(R.id.password1);
        layout1 = findViewById(R.id.layout_1);
        countDownBtn = (CountDownBtn) findViewById(R.id.action_layout);
        preMobile = (EditText) findViewById(R.id.pre_mobile);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mobileLoginName = bundle.getString("mobileLoginName");
        }
        countDownBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void init() {
        this.setTitle("手机绑定");
        findViewById(R.id.header).setVisibility(View.GONE);
        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        // Toggles the soft keyboard once, 1000 * 300 / 1000 = 300 ms after start, from a Timer
        // background thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mobile.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 1000 * 300 / 1000);
        // The old-number field is shown only for a non-blank old login name; onCheckPreMobile
        // compares against mobileLoginName only while the field is visible, so it never sees a
        // null name there.
        if (mobileLoginName != null && !mobileLoginName.trim().equals("")) {
            preMobile.setVisibility(View.VISIBLE);
            // Next or Enter in the old-number field moves focus to the new-number field; returning
            // true consumes the action.
            preMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        onShowSoftKeyBoard(mobile);
                        return true;
                    }
                    return false;
                }
            });

        } else {
            preMobile.setVisibility(View.GONE);
        }
        // Next or Enter in the new-number field moves focus to the code field.
        mobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onShowSoftKeyBoard(verifyCode);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Local check only: the text must be non-empty and at least 11 characters, so a 10-digit entry
     * fails while any longer text passes; digits are not checked.
     */
    private boolean onCheckMobileLocal() {
        if (!StringUtils.isEmpty(mobile.getText()) && mobile.getText().toString().length() >= 11) {
            return true;
        }
        return false;
    }

    /**
     * Called with the human-verification result; disables the countdown button before onGetCode
     * starts the countdown and posts the send-code request.
     */
    public void onHuanValid(final String aliCode) {
        showToast("发送中...");
        countDownBtn.setEnabled(false);
        onGetCode(aliCode);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Countdown button: a plausible number opens the human-verification screen for request
        // 1003, which onActivityResult handles; otherwise the button stays enabled and a toast is
        // shown.
        if (id == R.id.action_layout) {
            if (onCheckMobileLocal()) {
                BMRouter.BMHumanValidActivityForResult(null, 1003);
            } else {
                view.setEnabled(true);
                showToast("请输入一个正确的号码!");
            }
        } else if (id == R.id.submit_btn) {
            // Code step: a visible old number must match first, and only then is the code
            // validated on the server.
            if (onCheckPreMobile()) {
                onCheckCode();
            }

        } else if (id == R.id.btn_submit) {
            // Password step: hides the keyboard, validates both password fields, then registers
            // the mobile login for the current passport with link set to true.
            InputMethodManager imm = (InputMethodManager)
                    this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            if (onCheckPassword()) {
                submitBtn.setEnabled(false);
                showProgressDialog("绑定中...");
                Map<String, String> data = new HashMap<>();
                data.put("loginType", "mobile");
                data.put("loginName", mobile.getText().toString());
                data.put("sendCode", verifyCode.getText().toString());
                data.put("password", password.getText().toString());
                data.put("password1", password.getText().toString());
                // The contact number is sent only when the user has none, so an existing contact
                // number is kept.
                if (StringUtils.isNullOrEmpty(AccountManager.getInstance().getUserValue().getContactNumber())) {
                    data.put("contactNumber", mobile.getText().toString());
                }
                data.put("link", "true");
                data.put("passport", AccountManager.getInstance().getSessionValue().getId());
                AccountManager.getInstance().registerMobile(data, new AccountManager.UpdateCallback() {
                    @Override
                    public void onUpdateFailure(String error) {
                        submitBtn.setEnabled(true);
                        dismissDialog();
                        showToast(error);
                    }

                    @Override
                    public void onUpdateSuccess() {
                        // A non-null old login name, even an empty one, means the new number
                        // replaces an old login, so the dialog stays open while onUnBundeMobile
                        // unregisters it.
                        if (mobileLoginName != null) {
                            onUnBundeMobile();
                        } else {
                            dismissDialog();
                            showToast("绑定成功, 可以使用手机号登录了");
                            Intent intent = new Intent("cn.solnoto.banma.USER_MOBILE");
                            localBroadcastManager.sendBroadcast(intent);
                            Intent intent1 = new Intent("cn.solnoto.banma.UPDATE_SETTING");
                            localBroadcastManager.sendBroadcast(intent1);
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Accepts 6 to 32 characters, so length 5 or 33 is rejected as bad format; after that, both
     * fields must match exactly.
     */
    private boolean onCheckPassword() {
        final String newPassword = password.getText().toString();
        if (newPassword.length() <= 5 || newPassword.length() >= 33) {
            showToast("密码格式有误");
            return false;
        } else {
            String repeatedPassword = password1.getText().toString();
            if (newPassword.equals(repeatedPassword)) {
                return true;
            }
            showToast("再次输入不一致");
            return false;
        }
    }

    /**
     * Posts action validateSendCode with the number and code to the passport proxy; both callbacks
     * re-enable the submit button and close the dialog.
     */
    private void onCheckCode() {
        this.showProgressDialog("正在验证...");
        submitBtn.setEnabled(false);
        String url = ServerConfig.getInstance(this).getPassportProxy() + "registerMobile.do?";
        Map<String, String> data = new HashMap<>();
        data.put("loginType", "mobile");
        data.put("loginName", mobile.getText().toString());
        data.put("action", "validateSendCode");
        data.put("sendCode", verifyCode.getText().toString());

        RequestManager.getHttpClient().postRequest(url, data, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                submitBtn.setEnabled(true);
                dismissDialog();
                // Expects a boolean "validate" field, a reply without it is a failed check; on
                // success the code form is swapped for the password form and the step labels
                // switch highlight.
                JsonElement jsv = jsonObject.get("validate");
                final boolean isValid = jsv != null && jsv.getAsBoolean();
                if (!isValid) {
                    showToast("验证失败");
                } else {
                    layout1.setVisibility(View.GONE);
                    findViewById(R.id.password_layout).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.step_1)).setTextColor(getResources().getColor(R.color.text_color_gray));
                    ((TextView) findViewById(R.id.step_2)).setTextColor(getResources().getColor(android.R.color.white));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                submitBtn.setEnabled(true);
                dismissDialog();
                showToast("验证失败");
            }
        });
    }

    /**
     * Starts the countdown before the request returns, so it runs even if sending fails; posts
     * action sendFastBindCode with the number and the verification result as captchaVerifyParam.
     */
    private void onGetCode(final String nc) {
        countDownBtn.start();
        String url = ServerConfig.getInstance(this).getPassportProxy() + "registerMobile.do?";
        Map<String, String> data = new HashMap<>();
        data.put("loginType", "mobile");
        data.put("mobile", mobile.getText().toString());
        data.put("action", "sendFastBindCode");
        data.put("captchaVerifyParam", nc);
        RequestManager.getHttpClient().postRequest(url, data, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                submitBtn.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error goes to the inherited onGetCacheFromError, then its message
                // is shown.
                onGetCacheFromError(error);
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Passes when the old-number field is hidden; when it is shown, the typed text must equal
     * mobileLoginName exactly, with no trimming.
     */
    private boolean onCheckPreMobile() {
        if (preMobile.getVisibility() == View.VISIBLE) {
            if (mobileLoginName.equals(preMobile.getText().toString())) {
                return true;
            } else {
                showToast("原手机号有误");
                return false;
            }
        }
        return true;
    }

    private void onUnBundeMobile() {
        // Removes the old mobile login with a GET to unRegister.do, carrying the passport, login
        // name and user id in the query; _time is the current millisecond clock, so each URL
        // differs.
        String url = ServerConfig.getInstance(this).getPassportProxy() + "unRegister.do?passport="
                + AccountManager.getInstance().getSessionValue().getId() + "&loginType=mobile&loginName="
                + mobileLoginName + "&id=" +
                AccountManager.getInstance().getUserValue().getId() + "&_time=" + System.currentTimeMillis();
        RequestManager.getHttpClient().getRequest(url, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // Binding has already succeeded here, so both outcomes of the session check
                // broadcast the change and finish; failure differs only in showing the error text.
                AccountManager.getInstance().checkSso(new AccountManager.LoginCallback() {
                    @Override
                    public void onLoginFailure(String error) {
                        dismissDialog();
                        showToast(error);
                        localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.USER_MOBILE"));
                        localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.UPDATE_SETTING"));
                        finish();
                    }

                    @Override
                    public void onLoginSuccess(boolean isCacheSuccess) {
                        dismissDialog();
                        showToast("绑定成功, 可以使用手机号登录了");
                        Intent intent = new Intent("cn.solnoto.banma.USER_MOBILE");
                        localBroadcastManager.sendBroadcast(intent);
                        Intent intent1 = new Intent("cn.solnoto.banma.UPDATE_SETTING");
                        localBroadcastManager.sendBroadcast(intent1);
                        finish();
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If unregistering fails, the activity stays open and the submit button is
                // re-enabled.
                submitBtn.setEnabled(true);
                dismissDialog();
                showToast(error.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1003 is handled; its extras are read without a null check and must hold the
        // aliCode string.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    String aliCode = (String) data.getExtras().get("aliCode");
                    onHuanValid(aliCode);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_mobile_bunder);
        findViews();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown started by onGetCode before the activity is torn down.
        countDownBtn.stop();
        super.onDestroy();
    }

}
