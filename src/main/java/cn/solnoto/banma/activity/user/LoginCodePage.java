/*
 * A login page built entirely in code and hosted by BMNewUserLoginV4Activity. Tapping the code
 * button with an 11-character number opens the human verification screen for a result. onHuanValid
 * then posts registerMobile.do and runs the button's countdown. onCheckCode checks both fields and
 * hands a login.do request to the static login, which LoginPasswordPage uses as well. After
 * success, login stores the session and user in AccountManager and saves the mobile in EventStats,
 * from where both pages prefill it next time. It then calls activity.checkLoginResult.
 */
package cn.solnoto.banma.activity.user;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.common.DensityUtil;
import app.common.EventStats;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import cn.solnoto.banma.activity.user.view.CountDownBtn;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMLoginResultData;
import util.ToastUtil;

/**
 * "验证码登录" page of the login screen: mobile number and SMS code. Getting a code first goes
 * through the human verification screen, whose token comes back through {@link #onHuanValid}.
 */
final class LoginCodePage extends LinearLayout implements View.OnClickListener {

    /**
     * The hosting activity, needed for the progress dialog and for checkLoginResult once a login
     * succeeds.
     */
    private final BMNewUserLoginV4Activity activity;
    private final EditText mobileView;
    private final EditText codeView;
    private final CountDownBtn codeButton;

    LoginCodePage(BMNewUserLoginV4Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        // padding is 15dp in pixels. Fields are padding * 3 high, the side inset is padding * 2,
        // and the row gap is padding >> 1, which halves and drops the remainder: 45px at density 3
        // gives 22px.
        int padding = dp(15);
        // A top padding of headerHeight pushes the fields below the activity's header content,
        // which is laid out above this page.
        setPadding(padding * 2, headerHeight(activity), padding * 2, 0);

        mobileView = createField(activity, "输入手机号");
        // Prefills the mobile stored by the last successful login under the same keys. The default
        // is null, and setText(null) leaves the field empty.
        mobileView.setText(EventStats.getString("BMNewUserLoginV4Activity", "mobile", null));
        addView(mobileView, new LayoutParams(LayoutParams.MATCH_PARENT, padding * 3));

        LinearLayout codeRow = new LinearLayout(activity);
        codeRow.setOrientation(HORIZONTAL);
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        codeView = createField(activity, "输入验证码");
        // Width 0 with weight 1 lets the code field take all the width the button leaves.
        codeRow.addView(codeView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        codeButton = new CountDownBtn(activity);
        codeButton.setText("获取验证码");
        codeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        codeButton.setGravity(Gravity.CENTER);
        codeButton.setPadding(padding, 0, padding, 0);
        codeButton.setOnClickListener(this);
        codeRow.addView(codeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, padding * 3);
        rowParams.topMargin = padding >> 1;
        addView(codeRow, rowParams);
    }

    /**
     * Where the activity's invisible mobile field stands: below its two logos and the tab row, as
     * its layout rules place them. The pages start their fields there, under the tabs.
     */
    static int headerHeight(Context context) {
        // Sum in pixels: 15dp, the intrinsic height of bm_login_top2, 10dp, the intrinsic height
        // of bm_login_top1, 20dp, 40dp and half of 15dp. Changing either drawable therefore moves
        // the fields on both pages.
        int padding = DensityUtil.dip2px(15);
        return padding + context.getDrawable(R.drawable.bm_login_top2).getIntrinsicHeight() + DensityUtil.dip2px(10)
                + context.getDrawable(R.drawable.bm_login_top1).getIntrinsicHeight() + DensityUtil.dip2px(20)
                + DensityUtil.dip2px(40) + (padding >> 1);
    }

    /**
     * Rounds to the nearest pixel: 15dp at density 2.75 is 41.25, plus 0.5 gives 41.75, and the
     * cast yields 41.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private EditText createField(Context context, String hint) {
        EditText field = new EditText(context);
        // Both fields created here use number input, since the mobile and the SMS code are entered
        // as digits.
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setSingleLine();
        field.setGravity(Gravity.CENTER_VERTICAL);
        field.setPadding(dp(15), 0, dp(15), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF4F4F4);
        background.setCornerRadius(dp(4));
        field.setBackground(background);
        field.setHint(hint);
        field.setHintTextColor(0xFFBEBEC0);
        field.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return field;
    }

    private String mobile() {
        // Trimmed, so surrounding spaces do not count toward the 11-character checks in onClick
        // and onCheckCode.
        return mobileView.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v == codeButton) {
            // Only the length is checked before verification. The number is read again when the
            // code is sent, so editing it in between sends the code to the edited number.
            if (mobile().length() == 11) {
                BMRouter.BMHumanValidActivityForResult(null, BMNewUserLoginV4Activity.HUMAIN_VALID_REQUEST_CODE);
            } else {
                ToastUtil.showToast("请输入一个正确的号码!");
            }
        }
    }

    /**
     * Sends the login code by SMS, with the token of the human verification.
     */
    public void onHuanValid(String aliCode) {
        // The button is disabled and counting down before the request leaves, which blocks a
        // second tap while it is in flight. Only the error path stops the countdown and enables
        // the button; the success path leaves both as they are.
        codeButton.setEnabled(false);
        codeButton.start();
        Map<String, String> data = new HashMap<>();
        data.put("loginType", "mobile");
        data.put("mobile", mobile());
        data.put("action", "sendFastLoginCode");
        data.put("captchaVerifyParam", aliCode);
        RequestManager.getInstance().post(ServerConfig.getInstance().getPassportProxy() + "registerMobile.do", data,
                JsonObject.class, new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        ToastUtil.showToast("验证码已发送");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Stops the countdown and re-enables the button, so the user can ask for a
                        // new code at once after a failed send.
                        codeButton.stop();
                        codeButton.setEnabled(true);
                        ToastUtil.showToast(error.getMessage());
                    }
                });
    }

    /**
     * Logs in with the mobile number and the SMS code.
     */
    public void onCheckCode() {
        final String mobile = mobile();
        String code = codeView.getText().toString().trim();
        // The number is checked first, so when both fields are wrong only the number message
        // shows.
        if (mobile.length() != 11) {
            ToastUtil.showToast("请输入一个正确的号码!");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("loginType", "mobile");
        data.put("loginName", mobile);
        data.put("sendCode", code);
        // Neither field is cleared, so after a failed login the user can correct the input and
        // submit again.
        login(activity, mobile, data);
    }

    /**
     * Posts a passport login and, on success, stores the session and user and lets the login
     * screen finish.
     */
    static void login(final BMNewUserLoginV4Activity activity, final String mobile, Map<String, String> data) {
        // Both the response and the error path hide the dialog before doing anything else, so no
        // outcome leaves it on screen.
        activity.showProgressDialog("登录中...", true);
        RequestManager.getInstance().post(ServerConfig.getInstance().getPassportProxy() + "login.do", data,
                JsonObject.class, new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        activity.hideProgressDialog();
                        // A null reply, or one that Gson maps without a session or a user, counts
                        // as a failed login, and nothing is stored in AccountManager.
                        BMLoginResultData result = response == null ? null : new Gson().fromJson(response, BMLoginResultData.class);
                        if (result == null || result.getSession() == null || result.getUser() == null) {
                            ToastUtil.showToast("登录失败");
                            return;
                        }
                        AccountManager manager = AccountManager.getInstance();
                        // True only when the reply has a "newUser" key whose value reads as
                        // boolean true; a missing key gives false.
                        manager.newUser = response.has("newUser") && response.get("newUser").getAsBoolean();
                        // Session and user are both stored before checkLoginResult runs, so that
                        // check already sees the account as logged in.
                        manager.setSessionValue(result.getSession());
                        manager.setUserValue(result.getUser());
                        // The mobile is saved only after a successful login, so a mistyped number
                        // never replaces the prefilled one.
                        EventStats.putString("BMNewUserLoginV4Activity", "mobile", mobile);
                        activity.checkLoginResult();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.hideProgressDialog();
                        ToastUtil.showToast(error.getMessage());
                    }
                });
    }
}
