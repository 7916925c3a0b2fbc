/*
 * Shows a login, register or phone-binding screen, chosen from the launching intent's "isRegister"
 * and "link" extras. onCreate reads those extras, binds the views, then init sets the title, the
 * tab strip, a cancel button and a local receiver for the "bmb.action.wx.login" and
 * "bmb.action.wx.registercomplete" broadcasts. A login status from that receiver goes to
 * checkLoginResult, which either finishes with success or starts the binding flow for a result. An
 * OK binding result in onActivityResult then broadcasts success and finishes. Leaving the binding
 * screen by back or cancel clears the stored account data.
 */
package cn.solnoto.banma.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import broadcast.LocalBroadcastHelper;
import app.common.DensityUtil;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ShopConfig;

import cn.solnoto.banma.activity.user.fragment.BMNewUserLoginFragment;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.PagerSlidingTabStrip;

import com.google.gson.JsonObject;

public class BMNewUserLoginV3Activity extends BMBaseActivity {
    /**
     * Request code for the binding flow started in checkLoginResult; onActivityResult reacts to no
     * other code.
     */
    private static final int MOBILE_BINDER_REQUEST_CODE = 1878;

    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private BMNewUserLoginFragment captchaFragment;
    private BMNewUserLoginFragment passwordFragment;
    /**
     * With link false, isRegister picks register (true) or login (false); link true always means
     * binding, whatever isRegister holds.
     */
    private boolean isRegister = false;
    private WXReciever receiver;
    private View line;
    private boolean link=false;
    /**
     * Assigned only in init, so checkLoginResult, onActivityResult and onDestroy depend on init
     * having run.
     */
    LocalBroadcastHelper lbm;

    /**
     * msgNo is not read. A bound mobile always ends this screen with RESULT_OK; an unbound one
     * leaves it open and launches the binding screen for a result.
     */
    private void checkLoginResult(int msgNo) {
        if (AccountManager.getInstance().isMobileBound()) {
            // A launch with no extras counts as forceLogin. A launch with extras but no
            // "forceLogin" key reads false and takes the toast-and-open-main branch instead.
            if (getIntent().getExtras() == null || (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("forceLogin"))) {
                lbm.sendBroadcast(new Intent("cn.solnoto.banma.USER_LOGIN_SUCCESS"));
                setResult(RESULT_OK);
            } else {
                showToast("登录成功");
                gotoActivity(Intent.ACTION_VIEW, "banmabang://main");
            }
            setResult(RESULT_OK);
            finish();
        } else {
            BMBaseRouter.BMNewUserLoginV3ActivityForResult(true, true, false, MOBILE_BINDER_REQUEST_CODE);
        }
    }

    /**
     * Resets remark names to an empty object, nulls the user and session values and clears
     * ShopConfig; it is called only when the binding screen is abandoned.
     */
    private void cleanUserInfo() {
        AccountManager.getInstance().saveRemarkNames(new JsonObject());
        AccountManager.getInstance().setUserValue(null);
        AccountManager.getInstance().setSessionValue(null);

        ShopConfig.clear();
    }

    private void findViews() {
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.view_pager);
        line = findViewById(R.id.tabs_line);
    }

    private void init() {
        FragmentManager fm = getSupportFragmentManager();
        // The adapter is installed in every mode, but only login mode attaches it to the visible
        // tab strip.
        viewPager.setAdapter(new MyPagerAdapter(fm));
        if (!isRegister && !link) {
            setTitle("登录");
            tabs.setViewPager(viewPager);
            setTabsValue();
            tabs.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else if (isRegister && !link) {
            setTitle("注册");
            tabs.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            setTitle("绑定手机号");
            tabs.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // The result defaults to OK. The binding title turns it into CANCELED and wipes user data,
        // so changing that title text also changes this check and the one in onBackPressed.
        getTitleBar().addButton(String.valueOf(10001), R.drawable.login_cancel, v -> {
            setResult(RESULT_OK);
            if(getTitle().equals("绑定手机号")){
                setResult(RESULT_CANCELED);
                cleanUserInfo();
            }
            finish();
        });
        // Unregistered in onDestroy; a non-null receiver marks that registration happened.
        receiver = new WXReciever();
        IntentFilter ift = new IntentFilter();
        ift.addAction("bmb.action.wx.login");
        ift.addAction("bmb.action.wx.registercomplete");
        lbm = LocalBroadcastHelper.getInstance(this);
        lbm.registerReceiver(receiver, ift);
    }

    /**
     * With no extras, both flags stay false and the screen opens in login mode.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isRegister = bundle.getBoolean("isRegister", false);
            link=bundle.getBoolean("link", false);
        }
    }

    /**
     * Tabs stretch to fill the width with a transparent divider. A 0dp underline and a 1dp
     * indicator are converted to pixels through the display metrics, and text size is 14sp.
     */
    private void setTabsValue() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.TRANSPARENT);
        tabs.setDividerWidth(DensityUtil.dpToPx(65.0F));
        tabs.setBackgroundColor(Color.TRANSPARENT);
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, displayMetrics));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, displayMetrics));
        tabs.setTextColor(getResources().getColor(R.color.text_color_index));
        tabs.setIndicatorColor(getResources().getColor(R.color.text_color_red));
        tabs.setSelectedTextColor(getResources().getColor(R.color.text_color_red));
        tabs.setTextColor(getResources().getColor(R.color.text_color_dark));
        tabs.setTabBackground(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the binding request counts; a cancelled binding leaves this screen
        // open.
        if (resultCode == RESULT_OK) {
            if (requestCode == MOBILE_BINDER_REQUEST_CODE) {
                lbm.sendBroadcast(new Intent("cn.solnoto.banma.USER_LOGIN_SUCCESS"));
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same title test as the cancel button, so a back press during binding also reports
        // CANCELED and clears user data.
        if (getTitle().equals("绑定手机号")){
            setResult(RESULT_CANCELED);
            cleanUserInfo();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmnew_user_login_v3);
        initBundle();
        findViews();
        init();
    }

    @Override
    public void onDestroy() {
        // receiver is null only if init never ran; lbm is then also unset, so the check avoids
        // using it.
        if (receiver != null) {
            lbm.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * registercomplete finishes at once with OK. Other actions are routed by the "status" extra.
     */
    public final class WXReciever extends BroadcastReceiver {
        private WXReciever() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("bmb.action.wx.registercomplete")) {
                BMNewUserLoginV3Activity.this.setResult(RESULT_OK);
                finish();
                return;
            }

            // A missing status defaults to 0 and is handled as a cancelled login. Values other
            // than -1, 0, 1 and 2 are ignored without dismissing the dialog.
            int status = intent.getIntExtra("status", 0);
            switch (status) {
                case -1:
                    dismissDialog();
                    showToast("用户拒绝授权");
                    break;
                case 0:
                    dismissDialog();
                    showToast("取消登录");
                    break;
                case 1:
                case 2:
                    dismissDialog();
                    checkLoginResult(1);
                    break;
            }
        }
    }

    /**
     * Serves the captcha page (position 0) and the password page (position 1) from cached fragment
     * fields.
     */
    public final class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"验证码登录", "账号密码登录"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // Register mode shows only the captcha page. In binding mode with isRegister false
            // both pages exist, though the tab strip is hidden.
            return isRegister ? 1 : titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Arguments are set only when a fragment is first built; later calls return the cached
            // instance unchanged. Mode 1 marks the captcha page and mode 2 the password page; only
            // the captcha page receives isRegister.
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    if (captchaFragment == null) {
                        captchaFragment = new BMNewUserLoginFragment();
                        bundle.putInt("mode", 1);
                        bundle.putBoolean("isRegister", isRegister);
                        bundle.putBoolean("link",link);
                        captchaFragment.setArguments(bundle);
                    }
                    return captchaFragment;
                case 1:
                    if (passwordFragment == null) {
                        passwordFragment = new BMNewUserLoginFragment();
                        bundle.putInt("mode", 2);
                        bundle.putBoolean("link",link);
                        passwordFragment.setArguments(bundle);
                    }
                    return passwordFragment;
            }
            // Reached only for positions above 1, which getCount never allows.
            return null;
        }

        // Fragments are kept instead of being destroyed when paged away
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
