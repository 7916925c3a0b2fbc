/*
 * Built with the same field recipe as LoginCodePage. It reuses LoginCodePage.headerHeight for the
 * top inset and LoginCodePage.login for the request, so both pages post to the same login.do and
 * end in the same checkLoginResult.
 */
package cn.solnoto.banma.activity.user;

import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import app.common.EventStats;
import util.ToastUtil;

/**
 * "密码登录" page of the login screen: mobile number and password.
 */
final class LoginPasswordPage extends LinearLayout {

    private final BMNewUserLoginV4Activity activity;
    private final EditText mobileView;
    private final EditText passwordView;

    LoginPasswordPage(BMNewUserLoginV4Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        int padding = dp(15);
        setPadding(padding * 2, LoginCodePage.headerHeight(activity), padding * 2, 0);

        mobileView = createField("输入手机号", InputType.TYPE_CLASS_NUMBER);
        // Reads the mobile that the last successful login saved, so both pages show the same
        // prefilled number.
        mobileView.setText(EventStats.getString("BMNewUserLoginV4Activity", "mobile", null));
        addView(mobileView, new LayoutParams(LayoutParams.MATCH_PARENT, padding * 3));

        // The password variation only works together with TYPE_CLASS_TEXT; it masks the characters
        // as they are typed.
        passwordView = createField("输入密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LayoutParams passwordParams = new LayoutParams(LayoutParams.MATCH_PARENT, padding * 3);
        // Half of padding, rounded down: 45px padding gives a 22px gap, the same as the code row
        // on the other page.
        passwordParams.topMargin = padding >> 1;
        addView(passwordView, passwordParams);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private EditText createField(String hint, int inputType) {
        EditText field = new EditText(getContext());
        field.setInputType(inputType);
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

    /**
     * Logs in with the mobile number and the password.
     */
    public void onLogin() {
        String mobile = mobileView.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as part of it; only
        // a completely empty field is refused.
        String password = passwordView.getText().toString();
        // The number is checked before the password, so when both are wrong only the number
        // message shows.
        if (mobile.length() != 11) {
            ToastUtil.showToast("请输入一个正确的号码!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("loginType", "mobile");
        data.put("loginName", mobile);
        data.put("password", password);
        // Uses the same keys as the code login, with password in place of sendCode.
        LoginCodePage.login(activity, mobile, data);
    }
}
