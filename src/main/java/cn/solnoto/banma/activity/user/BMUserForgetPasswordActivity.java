/*
 * Resets an account password by mobile number in two steps. In step one, the user enters a mobile
 * number and asks for an SMS code. A human-check activity (request 1003) must pass first, and it
 * returns an aliCode that forgotPassword.do needs. The submit button then checks the code with
 * resetPassword.do. Step two opens when that check succeeds and sets isVerified. The same submit
 * button then validates the new password locally and posts it, with the code again, to
 * resetPassword.do.
 */
package cn.solnoto.banma.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.view.CountDownBtn;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import util.ToastUtil;

import app.net.ServerConfig;
import app.net.RequestManager;

import java.util.HashMap;
import java.util.Map;

import app.common.StringUtils;

public class BMUserForgetPasswordActivity extends BMBaseActivity implements View.OnClickListener {
    EditText mobile, verifyCode;
    View passwordLayout, mobileLayout;
    EditText password, password1;
    TextView step1, step2;
    CountDownBtn countDownBtn;
    TextView submitBtn;
    String preMobile;

    /**
     * False during step one and true after the code check passes; it decides what the submit
     * button does.
     */
    private boolean isVerified;//是否验证了验证码

    private void findViews() {
        passwordLayout = findViewById(R.id.password_layout);
        mobileLayout = findViewById(R.id.mobile_layout);
        password = (EditText) findViewById(R.id.password);
        password1 = (EditText) findViewById(R.id.password1);
        mobile = (EditText) findViewById(R.id.mobile);
        verifyCode = (EditText) findViewById(R.id.verify_code);
        step1 = (TextView) findViewById(R.id.step_1);
        step2 = (TextView) findViewById(R.id.step_2);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        countDownBtn = (CountDownBtn) findViewById(R.id.action_layout);
        // The optional preMobile extra fills in the mobile field at start.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            preMobile = extras.getString("preMobile");
        }
        countDownBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);


        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Recolors the code button only while it shows its idle label, so a running
                // countdown is left alone. The color is active when the number passes the local
                // length check and dimmed otherwise.
                if (onCheckMobileLocal() && "获取验证码".equals(countDownBtn.getText().toString()))
                    countDownBtn.setBackgroundColor(getResources().getColor(R.color.title_left_red));
                else if ("获取验证码".equals(countDownBtn.getText().toString())) {
                    countDownBtn.setBackgroundColor(getResources().getColor(R.color.get_code_dis_red));
                }
            }
        });


    }

    private void init() {
        setTitle("设置密码");
        // With a prefilled mobile number, focus goes straight to the code field.
        if (!StringUtils.isEmpty(preMobile)) {
            mobile.setText(preMobile);
            onShowSoftKeyBoard(verifyCode);
        } else {
            onShowSoftKeyBoard(mobile);
        }
        mobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME "next" action or a hardware Enter moves focus to the next field;
                // other actions are not consumed.
                if (actionId == EditorInfo.IME_ACTION_NEXT || event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    onShowSoftKeyBoard(verifyCode);
                    return true;
                }
                return false;
            }
        });
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    onShowSoftKeyBoard(password1);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Moves to step two. It sets isVerified so the next submit updates the password, hides the
     * mobile inputs and swaps which step label is highlighted.
     */
    private void onChangeView() {
        submitBtn.setText("完成");
        step1.setTextColor(getResources().getColor(R.color.text_color_gray));
        step2.setTextColor(getResources().getColor(android.R.color.white));
        isVerified = true;
        mobileLayout.setVisibility(View.GONE);
    }

    /**
     * Asks the server to validate the entered code with action validateToken. A transport error
     * shows the same wrong-code message as a negative reply.
     */
    private void onCheckCode() {
        showProgressDialog("正在验证...");
        String url = ServerConfig.getInstance(this).getPassportUrl() + "resetPassword.do";
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginType", "mobile");
        params.put("loginName", mobile.getText().toString());
        params.put("action", "validateToken");
        params.put("resetToken", verifyCode.getText().toString());
        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                dismissDialog();
                // A reply without a "validate" field is treated as a failed check.
                if (jsonObject.has("validate") && jsonObject.get("validate").getAsBoolean()) {
                    onChangeView();
                } else {
                    showToast("验证码有误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast("验证码有误");
                dismissDialog();
            }
        });
    }

    /**
     * Checks only that the text is non-empty and at least 11 characters long. For example, a
     * 10-character entry fails and a 12-character one passes; digits are not checked.
     */
    private boolean onCheckMobileLocal() {
        if (StringUtils.isTextEmpty(mobile.getText()) || mobile.getText().toString().length() < 11) {
            return false;
        }
        return true;
    }

    private boolean onCheckPassword() {
        String password1 = this.password.getText().toString();
        // The length must be 6 to 32 characters: 5 and 33 are rejected, and 6 and 32 are accepted.
        // After that, the confirmation field must match exactly.
        if (password1.length() <= 5 || password1.length() >= 33) {
            showToast("密码格式有误");
            return false;
        } else {
            if (password1.equals(this.password1.getText().toString())) {
                return true;
            } else {
                showToast("再次输入不一致");
                return false;
            }
        }
    }

    /**
     * Starts the countdown before sending, then posts the mobile number and the human-check token.
     * Errors go to onGetCacheFromError after the failure toast.
     */
    private void onGetCode(String aliCode) {
        countDownBtn.start();
        showProgressDialog("正在发送...");
        String url = ServerConfig.getInstance(this).getPassportUrl() + "forgotPassword.do";
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginType", "mobile");
        params.put("loginName", mobile.getText().toString());
        params.put("captchaVerifyParam", aliCode);
        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                showToast("正在发送...");
                onShowSoftKeyBoard(verifyCode);
                dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast("发送失败");
                dismissDialog();
                onGetCacheFromError(volleyError);
            }
        });
    }

    /**
     * Sends the same code again along with both password fields. On success the activity closes.
     * On failure the submit button, disabled by onClick, is enabled again.
     */
    private void onUpdatePassword() {
        String url = ServerConfig.getInstance(this).getPassportUrl() + "resetPassword.do";
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginType", "mobile");
        params.put("loginName", mobile.getText().toString());
        params.put("resetToken", verifyCode.getText().toString());
        params.put("password", password.getText().toString());
        params.put("password1", password1.getText().toString());
        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                dismissDialog();
                showToast("密码修改成功");
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                submitBtn.setEnabled(true);
                dismissDialog();
                showToast("修改失败");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful human check (1003) carries the aliCode extra used to request the SMS code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    onHuanValid((String) data.getExtras().get("aliCode"));
                    break;
            }
        } else if (requestCode == 1003) {
            // A cancelled or failed check re-enables the code button that onClick disabled.
            countDownBtn.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_layout) {
            if(onCheckMobileLocal()){
                // The button stays disabled until the human-check activity returns, which blocks
                // repeated launches.
                v.setEnabled(false);
                BMRouter.BMHumanValidActivityForResult(null, 1003);
            }else{
                v.setEnabled(true);
                showToast("手机格式有误");
            }
        } else if (id == R.id.submit_btn) {
            // Before verification, submit only checks the code; afterwards it runs the password
            // update.
            if (isVerified) {
                if (onCheckPassword()) {
                    showProgressDialog("正在修改密码...");
                    v.setEnabled(false);
                    onUpdatePassword();
                }
            } else {
                onCheckCode();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_forget_password);
        findViews();
        init();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown before teardown.
        countDownBtn.stop();
        super.onDestroy();
    }

    public void onHuanValid(String aliCode) {
        onHideSoftKeyBoard(verifyCode);
        // This path requires only 6 characters, looser than onCheckMobileLocal's 11. For example,
        // "12345" shows the enter-mobile prompt and sends nothing.
        if (mobile.getText().length() >= 6) {
            ToastUtil.show("发送中...");
            onGetCode(aliCode);
        } else {
            ToastUtil.show("请输入手机号");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports pause and resume to the TalkingData analytics SDK.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }
}
