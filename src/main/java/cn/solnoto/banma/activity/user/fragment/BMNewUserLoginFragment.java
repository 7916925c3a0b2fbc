/*
 * Reads its mode and flags once in onCreateView and shapes the shared layout from them. onClick
 * sends the code button to the human verification screen and the submit button to login or bind.
 * The verification result returns through onActivityResult to sendCode, which starts the countdown
 * and posts registerMobile.do. login stores the session and user in AccountManager, bind goes
 * through AccountManager.registerMobile, and both end in onLoginDone.
 */
package cn.solnoto.banma.activity.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import broadcast.LocalBroadcastHelper;
import cn.solnoto.banma.activity.user.view.CountDownBtn;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMLoginResultData;
import cn.solnoto.bmbase.ui.BMBaseFragment;

/**
 * One page of the older login screen (BMNewUserLoginV3Activity). Argument "mode" 1 is mobile and
 * SMS code (with "link" the code binds the mobile to the signed-in account instead of logging in;
 * with "isRegister" an unknown mobile is registered by the code login), mode 2 is mobile and
 * password. A finished login or bind is reported to the screen as the bmb.action.wx.login
 * broadcast with status 1, which runs its login check.
 */
public class BMNewUserLoginFragment extends BMBaseFragment implements View.OnClickListener {
    /**
     * Used both to start the verification screen with this fragment as the caller and to recognise
     * its result in onActivityResult.
     */
    private static final int HUMAN_VALID_REQUEST_CODE = 1003;

    /**
     * Defaults used when there are no arguments: code login, without registering or binding.
     */
    private int mode = 1;
    private boolean isRegister = false;
    private boolean link = false;

    private EditText mobile;
    private EditText verifyCode;
    private EditText password;
    private CountDownBtn countDownBtn;
    private TextView submitBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // onClick treats every mode other than 2 as the code path, while the layout shows the
            // code row only when mode is exactly 1.
            mode = bundle.getInt("mode", 1);
            isRegister = bundle.getBoolean("isRegister", false);
            link = bundle.getBoolean("link", false);
        }
        View view = inflater.inflate(R.layout.fragment_bmnew_user_login, container, false);
        mobile = view.findViewById(R.id.mobile);
        verifyCode = view.findViewById(R.id.verify_code);
        password = view.findViewById(R.id.password);
        countDownBtn = view.findViewById(R.id.count_down_btn);
        submitBtn = view.findViewById(R.id.submit_btn);

        // mode 1 shows the code row, mode 2 the password field
        view.findViewById(R.id.code_layout).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        password.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        // link takes priority over isRegister for the label; with both set, the button reads as
        // bind and onClick binds.
        submitBtn.setText(link ? "绑定" : isRegister ? "注册" : "登录");
        countDownBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        return view;
    }

    private String mobileText() {
        return mobile.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v == countDownBtn) {
            if (mobileText().length() == 11) {
                BMRouter.BMHumanValidActivityForResult(this, HUMAN_VALID_REQUEST_CODE);
            } else {
                showToast("请输入一个正确的号码!");
            }
        } else if (v == submitBtn) {
            // The keyboard is hidden before any check, so it closes even when a toast then rejects
            // the input.
            onHideSoftKeyBoard(v);
            if (mobileText().length() != 11) {
                showToast("请输入一个正确的号码!");
            } else if (mode == 2) {
                // The password is checked and sent untrimmed; only an empty field is refused.
                if (TextUtils.isEmpty(password.getText().toString())) {
                    showToast("请输入密码");
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("loginType", "mobile");
                data.put("loginName", mobileText());
                data.put("password", password.getText().toString());
                login(data);
            } else {
                String code = verifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("loginType", "mobile");
                data.put("loginName", mobileText());
                data.put("sendCode", code);
                // In bind mode the same map goes to bind, which adds link and passport before
                // sending.
                if (link) {
                    bind(data);
                } else {
                    login(data);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without data, are ignored, so no code is sent and the
        // button stays ready for another try.
        if (requestCode == HUMAN_VALID_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // A missing "aliCode" extra gives null, which is still put into the request as
            // captchaVerifyParam.
            sendCode(data.getStringExtra("aliCode"));
        }
    }

    /**
     * Sends the SMS code with the token of the human verification: a bind code in bind mode, a
     * login code otherwise.
     */
    private void sendCode(String aliCode) {
        countDownBtn.setEnabled(false);
        countDownBtn.start();
        Map<String, String> data = new HashMap<>();
        data.put("loginType", "mobile");
        data.put("mobile", mobileText());
        // Chooses the SMS purpose from link, so the code sent fits the request that submit will
        // make later.
        data.put("action", link ? "sendFastBindCode" : "sendFastLoginCode");
        data.put("captchaVerifyParam", aliCode);
        RequestManager.getInstance().post(ServerConfig.getInstance().getPassportProxy() + "registerMobile.do", data,
                JsonObject.class, new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        showToast("验证码已发送");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Stops the countdown and re-enables the button after a failed send, so
                        // the user can request again at once.
                        countDownBtn.stop();
                        countDownBtn.setEnabled(true);
                        showToast(error.getMessage());
                    }
                });
    }

    private void login(Map<String, String> data) {
        // dismissDialog runs first on both the success and the error path, so no outcome leaves
        // the dialog showing.
        showProgressDialog("登录中...", true);
        RequestManager.getInstance().post(ServerConfig.getInstance().getPassportProxy() + "login.do", data,
                JsonObject.class, new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        dismissDialog();
                        // A null reply, or one that Gson maps without a session or a user, counts
                        // as a failed login, and nothing is stored.
                        BMLoginResultData result = response == null ? null : new Gson().fromJson(response, BMLoginResultData.class);
                        if (result == null || result.getSession() == null || result.getUser() == null) {
                            showToast("登录失败");
                            return;
                        }
                        AccountManager manager = AccountManager.getInstance();
                        // True only when the reply carries a "newUser" key whose value reads as
                        // boolean true; a missing key gives false.
                        manager.newUser = response.has("newUser") && response.get("newUser").getAsBoolean();
                        manager.setSessionValue(result.getSession());
                        manager.setUserValue(result.getUser());
                        onLoginDone();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        showToast(error.getMessage());
                    }
                });
    }

    /**
     * Binds the mobile to the signed-in account with its SMS code; the profile is reloaded, so the
     * login check then finds the mobile bound.
     */
    private void bind(Map<String, String> data) {
        showProgressDialog("绑定中...", true);
        // Adds to the map onClick built, so the request carries the mobile, its code, the link
        // flag and the session id together.
        data.put("link", "true");
        // The passport is taken from the current session, so bind mode is meant for an account
        // that is already signed in.
        data.put("passport", AccountManager.getInstance().getSessionValue().getId());
        AccountManager.getInstance().registerMobile(data, new AccountManager.UpdateCallback() {
            @Override
            public void onUpdateSuccess() {
                dismissDialog();
                onLoginDone();
            }

            @Override
            public void onUpdateFailure(String error) {
                dismissDialog();
                showToast(error);
            }
        });
    }

    private void onLoginDone() {
        // The reply may arrive after the fragment has left its activity; in that case nothing is
        // broadcast.
        if (getActivity() == null) {
            return;
        }
        // Sent as a local broadcast, so only receivers registered inside this app process get it.
        LocalBroadcastHelper.getInstance(getActivity()).sendBroadcast(new Intent("bmb.action.wx.login").putExtra("status", 1));
    }
}
