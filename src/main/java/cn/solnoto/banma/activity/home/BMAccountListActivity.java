/*
 * Shows the signed-in user's linked logins and account actions, and sends each tap to phone
 * binding, password change, third-party binding or account deletion. setUpView rebuilds the login
 * icons and the qq, mobile and wx login ids from AccountManager's current user. onClick reads
 * those same fields to choose a route, so it depends on setUpView having run first. A local
 * broadcast receiver registered in init rebuilds the view on the settings-update action and closes
 * the screen on the finish-app action; onDestroy unregisters it. After the server confirms an
 * account deletion, the user is logged out and the app restarts, whatever the logout result.
 */
package cn.solnoto.banma.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.home.view.BMOldUserBindDescView;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMNetListener;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.Login;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.util.UserSettings;
import util.ToastUtil;
import app.util.AccountManager;
import app.util.BMBaseRouter;

import app.common.StringUtils;
import app.common.DensityUtil;
import app.common.AppUtils;

import broadcast.LocalBroadcastHelper;

public class BMAccountListActivity extends BMBaseActivity implements View.OnClickListener {

    /**
     * Container that setUpView empties and refills with one icon per accepted WeChat or QQ login.
     */
    LinearLayout actionLayout;
    BMOldUserBindDescView mobileBunder;
    View accountBunder;
    BMTitleDescView changePassowrd;
    BMTitleDescView mDelete;
    /**
     * Login ids found by setUpView, where null means there is no such login; onClick passes them
     * to the routes and uses them to decide what the phone row does.
     */
    private String qqLoginName;
    private String mobileLoginName;
    private String wxLoginName;
    /**
     * Mobile number taken from the user when a mobile login exists. setUpView never resets it, so
     * it is null until a mobile login has been seen; it is passed to the password screen.
     */
    private String phone;
    LocalBroadcastHelper lbm;
    /**
     * Handles the two actions registered in init and refreshes or closes this screen in response.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.solnoto.banma.UPDATE_SETTING")) {
                setUpView();
            } else if (intent.getAction().equals("cn.solnoto.banma.FINISH_APP")) {
                finish();
            }
        }
    };

    /**
     * Runs after the server confirms deletion. Both logout callbacks restart the app, so the app
     * never stays on this screen for a removed account, even when logout fails.
     */
    private void clearUserAcc() {
        showToast("账号已被清除");
        AccountManager.getInstance().getUserValue().getId();
        AccountManager.getInstance().logout(new BMNetListener() {
            @Override
            public void onSuccess() {
                AppUtils.restartApp(BMAccountListActivity.this);
            }

            @Override
            public void onFailed() {
                AppUtils.restartApp(BMAccountListActivity.this);
            }
        });
    }

    /**
     * Must run before init and setUpView, which use these fields. All four rows share this
     * activity as their click listener, and onClick tells them apart.
     */
    private void findViews() {
        actionLayout = (LinearLayout) findViewById(R.id.action_layout);
        mobileBunder = (BMOldUserBindDescView) findViewById(R.id.mobile_bunder);
        accountBunder = findViewById(R.id.account_bunder);
        changePassowrd = (BMTitleDescView) findViewById(R.id.change_password);
        mDelete = (BMTitleDescView) findViewById(R.id.delete);

        mobileBunder.setOnClickListener(this);
        accountBunder.setOnClickListener(this);
        changePassowrd.setOnClickListener(this);
        mDelete.setOnClickListener(this);
    }

    /**
     * Confirmation shown before rebinding the phone: the positive button opens the mobile binding
     * screen with the current mobile login id, the negative button does nothing, and a tap outside
     * dismisses it.
     */
    private void onShowChangeSureDialog() {
        TextView view = new TextView(this);
        view.setText("已绑定手机, 是否更换?");
        // Converts 15 dp to pixels so the padding keeps the same physical size at any screen
        // density.
        int padding = DensityUtil.dp2px(15.0F);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(getResources().getColor(R.color.text_color_dark));
        view.setTextSize(16);
        Dialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        BMBaseRouter.BMMobileBunderActivity(mobileLoginName);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The ids are reset and the icons removed first so that repeated calls from the receiver never
     * duplicate icons or keep stale ids. For example, a user with one qq login and one mobile
     * login ends with a single QQ icon, qqLoginName and mobileLoginName set, and wxLoginName null.
     */
    private void setUpView() {
        qqLoginName = null;
        mobileLoginName = null;
        wxLoginName = null;
        actionLayout.removeAllViews();
        BMUser user = AccountManager.getInstance().getUserValue();
        if (user != null) {
            if (user.getLogins() != null) {
                for (Login login : user.getLogins()) {
                    // A wx login counts only when its loginId starts with "uniono"; other wx
                    // entries add no icon and set no id. A second login of the same type
                    // overwrites the id and adds another icon.
                    if (login.getType().equals("wx") && login.getLoginId().startsWith("uniono")) {
                        ImageView imageView = new ImageView(this);
                        imageView.setImageResource(R.drawable.login_weixin);
                        actionLayout.addView(imageView);
                        wxLoginName = login.getLoginId();
                    } else if (login.getType().equals("mobile")) {
                        mobileLoginName = login.getLoginId();
                        phone = user.getMobile();
                        // The row shows the login name, while mobileLoginName keeps the login id
                        // used for routing.
                        mobileBunder.setDesc(login.getLoginName());
                    } else if (login.getType().equals("qq")) {
                        ImageView imageView = new ImageView(this);
                        imageView.setImageResource(R.drawable.login_qq);
                        actionLayout.addView(imageView);
                        qqLoginName = login.getLoginId();
                    }
                }
            }
        }
        // No mobile login was found, so the row shows a prompt to bind a phone instead of a
        // number.
        if (mobileLoginName == null) {
            mobileBunder.setDesc("绑定手机体验免费短信通知");
        }
    }

    /**
     * The positive button carries the cancel label and does nothing, while the negative button
     * carries the confirm label and starts the deletion. A successful response clears the account,
     * and an error only shows its message.
     */
    private void showAccountDeleteDialog() {
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("彻底删除账号!")
                .setMessage("继续操作将清除账号所有信息, 无法再登录")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BMHomeService.DeleteBMAccount(new Response.Listener<Object>() {
                            @Override
                            public void onResponse(Object response) {
                                clearUserAcc();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ToastUtil.show(error.getMessage());
                            }
                        });
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);
        findViews();
        init();
        setUpView();
    }

    /**
     * Sets fixed row labels. The old-user marker on the phone row is shown only when the user has
     * no mobile login and the stored old-user flag is empty.
     */
    public void init() {
        setTitle("账号管理");
        mobileBunder.setView("手机绑定", "");
        //老用户标识
        if (!AccountManager.hasMobileLogin()&& StringUtils.isEmpty(UserSettings.getInstance(this).getOldUserFlag()))
            mobileBunder.setOldView(true);
        changePassowrd.setView("密码修改", "");
        mDelete.setView("彻底删除账号", "");

        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.solnoto.banma.UPDATE_SETTING");
        filter.addAction("cn.solnoto.banma.FINISH_APP");
        lbm = LocalBroadcastHelper.getInstance(this);
        // Registered once per instance and removed in onDestroy through the same helper.
        lbm.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // TalkingData session tracking is paired with the activity lifecycle: pause here, resume
        // in onResume.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lbm.unregisterReceiver(mReceiver);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mobile_bunder) {
            // With a phone bound and neither qq nor wx linked, the user mobile screen opens
            // directly; when either is linked, the confirm dialog comes first. With no phone
            // bound, the binding screen opens with a null id.
            if (mobileLoginName != null) {
                if (StringUtils.isEmpty(qqLoginName) && StringUtils.isEmpty(wxLoginName)) {
                    BMBaseRouter.BMUserMobileActivity(mobileLoginName, qqLoginName, wxLoginName);
                } else {
                    onShowChangeSureDialog();
                }
            } else {
                BMBaseRouter.BMMobileBunderActivity(null);
            }

            TalkingDataSDK.onEvent(BMAccountListActivity.this, "setting_phoneaccount", null);

            // Once the phone row is tapped, its reminder dot is hidden and that state is saved,
            // but only while the user still has no mobile login.
            if (!AccountManager.hasMobileLogin()) mobileBunder.setMobileDotInvisibleAndSave();

        } else if (id == R.id.change_password) {
            BMBaseRouter.BMUserForgetPasswordActivity(phone);
            TalkingDataSDK.onEvent(BMAccountListActivity.this, "setting_password", null);
        } else if (id == R.id.account_bunder) {
            BMBaseRouter.BMUserAccountBunderActivity(qqLoginName, wxLoginName, mobileLoginName);
            TalkingDataSDK.onEvent(BMAccountListActivity.this, "setting_oAuth", null);
        } else if (view == mDelete) {
            showAccountDeleteDialog();
        }
    }
}
