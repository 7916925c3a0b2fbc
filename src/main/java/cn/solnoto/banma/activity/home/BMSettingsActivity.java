/*
 * Runs the settings screen: clearing the cache, checking for updates, push settings, app
 * recommendations, account management, rating the app, logging out, and an error message switch.
 * onCreate sets the layout, then findViews binds the rows, wires click handling and sets the
 * switch, then init sets labels and visibility, starts a silent update check and registers a local
 * broadcast receiver. The receiver refreshes the account section or closes the screen, and
 * onDestroy unregisters it. onClick dispatches on the view id. Logout asks for confirmation, and
 * only after the server call succeeds does it wipe the local session and notify other screens by
 * broadcast.
 */
package cn.solnoto.banma.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import broadcast.LocalBroadcastHelper;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AppConfig;
import app.util.AppInfo;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;
import app.util.ShopConfig;
import app.common.DrawableFactory;
import app.common.StringUtils;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.update.util.BMUpdateHelper;
import cn.solnoto.bmbase.model.BMNetListener;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.Login;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.tendcloud.tenddata.TalkingDataSDK;

public class BMSettingsActivity extends BMBaseActivity implements View.OnClickListener {

	public static final int LOGOUT_REQUEST_CODE = 135;
	private BMTitleDescView clearCacheView, checkUpdateView, pushSetting,accountList,appRecommend,checkStar;
	private SwitchButton errorMsgSwitch;
	private TextView logout;
	/**
	 * Registered in init and unregistered in onDestroy. It reacts to the two actions added to the
	 * filter there.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An update-setting broadcast re-runs setUpView so the account row and logout button
			// follow the login state. A finish-app broadcast closes this screen.
			if (intent.getAction().equals("cn.solnoto.banma.UPDATE_SETTING")) {
				setUpView();
			} else if (intent.getAction().equals("cn.solnoto.banma.FINISH_APP")) {
				finish();
			}
		}
	};

	private void clearCookie(){
		// CookieSyncManager.getInstance fails unless createInstance was called first. sync then
		// pushes the cookie removal to storage.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();

	}

	private void findViews() {
		clearCacheView = (BMTitleDescView) findViewById(R.id.clear_cache);
		checkUpdateView = (BMTitleDescView) findViewById(R.id.check_update);
		pushSetting = (BMTitleDescView) findViewById(R.id.push_setting);
		accountList = (BMTitleDescView) findViewById(R.id.account_list);
		appRecommend = (BMTitleDescView) findViewById(R.id.app_recommend);
		checkStar = (BMTitleDescView) findViewById(R.id.check_star);
		logout = (TextView) findViewById(R.id.logout);
		errorMsgSwitch = (SwitchButton)findViewById(R.id.error_msg_switch);

		clearCacheView.setOnClickListener(this);
		checkUpdateView.setOnClickListener(this);
		pushSetting.setOnClickListener(this);
		appRecommend.setOnClickListener(this);
		logout.setOnClickListener(this);
		accountList.setOnClickListener(this);
		checkStar.setOnClickListener(this);

		// Because && binds tighter than ||, the switch is on if the user is present with logOn
		// "1", or if the app config flag is "1". For example, a null user with config "1" still
		// checks the switch.
		if (AccountManager.getInstance().getUserValue() != null && !StringUtils.isEmpty(AccountManager.getInstance().getUserValue().getLogOn()) && AccountManager.getInstance().getUserValue().getLogOn().equals("1") || (!StringUtils.isEmpty(AppConfig.getInstance().getErrorMsgEnabled()) && AppConfig.getInstance().getErrorMsgEnabled().equals("1"))){
			errorMsgSwitch.setChecked(true);
		}else{
			errorMsgSwitch.setChecked(false);
		}
		// The listener is attached after the initial setChecked, so setting the starting state
		// does not write back to AppConfig.
		errorMsgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The switch state is stored as "1" or "0", the same values read above.
				AppConfig.getInstance().setErrorMsgEnabled(isChecked?"1":"0");
			}
		});

	}

	private void init() {
		setTitle("设置");
		clearCacheView.setTitle("清除缓存");
		checkUpdateView.setTitle("检查更新");
		pushSetting.setTitle("推送设置");
		checkStar.setTitle("给斑马邦点个赞");
		accountList.setTitle("帐号管理");
		logout.setBackground(DrawableFactory.createShadedPressDrawable(Color.WHITE));
		// The recommendation row is shown only when the server config enables it.
		if (ServerConfig.getInstance(this).isEnableAppRecommend()) {
			appRecommend.setVisibility(View.VISIBLE);
			appRecommend.setTitle("应用推荐");
		} else {
			appRecommend.setVisibility(View.GONE);
		}
		setUpView();
		BMUpdateHelper.getInstance().check(this,false,false,new BMUpdateHelper.UpdateListener() {
			@Override
			public void hasUpdate(int newVersionCode) {
				// A version code of -1 is treated as "no newer version".
				if(newVersionCode == -1){
					onShowVersionCode("已是最新  ");
				}else {
					onShowVersionCode("有新版本  ");
				}
			}
		});
		// Shows the up-to-date label at once; the check's callback may overwrite it with the
		// new-version label.
		onShowVersionCode("已是最新  ");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.solnoto.banma.UPDATE_SETTING");
		intentFilter.addAction("cn.solnoto.banma.FINISH_APP");
		LocalBroadcastHelper.getInstance(this).registerReceiver(mReceiver, intentFilter);
	}

	private void onCheckVersionInfo() {
		// Manual check started from onClick after the progress dialog is shown. checkOver
		// dismisses that dialog, and a toast appears only when already up to date.
		BMUpdateHelper.getInstance().check(this,true,false,new BMUpdateHelper.UpdateListener() {
			@Override
			public void hasUpdate(int newVersionCode) {
				if(newVersionCode == -1){
					showToast("已是最新版本");
				}
			}

			@Override
			public void checkOver() {
				dismissDialog();
			}
		});
	}

	private void onShowVersionCode(String prefix) {
		// For example, a version name "3.2" displays as the prefix followed by "V3.2".
		checkUpdateView.setDesc(prefix + "V" + (AppInfo.getInstance(this).getVersionName()));
	}

	private void setUpView() {
		// When logged out, both the account row and the logout button are hidden.
		if (AccountManager.getInstance().isLoggedIn()) {
			BMUser bmUser = AccountManager.getInstance().getUserValue();
			String wxLogin = null,qqLogin = null;
			if(bmUser != null && bmUser.getLogins() != null) {
				for (Login login : bmUser.getLogins()) {
					// A WeChat login counts only if its id starts with "uniono". Mobile logins are
					// skipped, and any QQ login counts. A user with only a mobile login leaves
					// both null, so the dot and the unbound message are shown.
					if (login.getType().equals("wx") && login.getLoginId().startsWith("uniono")) {
						wxLogin = login.getLoginId();
					} else if (login.getType().equals("mobile")) {
						continue;
					} else if (login.getType().equals("qq")) {
						qqLogin = login.getLoginId();
					}
				}
			}
			if(wxLogin == null && qqLogin == null){
				accountList.showDot(true);
				accountList.setDesc("第三方帐号未绑定");
			}else{
				accountList.showDot(false);
				accountList.setDesc("");
			}

			accountList.setVisibility(View.VISIBLE);
			logout.setVisibility(View.VISIBLE);
		} else {
			accountList.setVisibility(View.GONE);
			logout.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.clear_cache) {
			Dialog dialog = new AlertDialog.Builder(this).setTitle("确定清除缓存?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The request cache, image cache and WebView cookies are cleared only after
					// the user confirms.
					RequestManager.clearCache(BMSettingsActivity.this);
					ImageLoader2.clearCache(BMSettingsActivity.this);
					clearCookie();
					showToast("缓存清除完毕");
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				// Does nothing; the AlertDialog button dismisses the dialog by itself.
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// This event fires when the dialog opens, whether or not the user confirms.
			TalkingDataSDK.onEvent(this, "setting_clear", null, null);
		} else if (id == R.id.check_update) {
			showProgressDialog("正在检查版本信息");
			onCheckVersionInfo();

		} else if (id == R.id.push_setting) {
			BMBaseRouter.PushSettingActivity();
			TalkingDataSDK.onEvent(this, "setting_notification", null, null);
		}else if (id == R.id.app_recommend) {
			BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance(this).getAppRecommendUrl(),null,null);
			TalkingDataSDK.onEvent(this, "setting_otherapp", null, null);
		} else if (id == R.id.logout) {
			// Logged on tap; the same event is logged again after confirmation.
			TalkingDataSDK.onEvent(this, "setting_exit", null, null);
			Dialog dialog2 = new AlertDialog.Builder(this).setTitle("退出确认").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showProgressDialog("正在退出...");
					// Push registration is cleared before the logout request, whatever its result.
					AccountManager.getInstance().clearPush2(BMSettingsActivity.this);
					AccountManager.getInstance().logout(new BMNetListener() {
						@Override
						public void onFailed() {
							// On failure, the local user, session and cookies are left as they
							// are.
							dismissDialog();
							showToast("退出失败");
						}

						@Override
						public void onSuccess() {
							// Local state is wiped only after the server confirms: cookies, remark
							// names (reset to an empty object), user, session and shop config.
							// Then the result is set and the screen closes.
							clearCookie();
							dismissDialog();
							AccountManager.getInstance().saveRemarkNames(new JsonObject());
							AccountManager.getInstance().setUserValue(null);
							AccountManager.getInstance().setSessionValue(null);
							ShopConfig.clear();
							BMSettingsActivity.this.setResult(RESULT_OK);
							BMSettingsActivity.this.finish();
							// finish only schedules the close, so this context can still send the
							// broadcasts that update other screens.
							LocalBroadcastHelper.getInstance(BMSettingsActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.HOME_MAIN_MES_DOT"));
							LocalBroadcastHelper.getInstance(BMSettingsActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.LOGIN_OUT_SUCCESS"));
						}
					});
					TalkingDataSDK.onEvent(BMSettingsActivity.this, "setting_exit", null, null);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).create();
			dialog2.setCanceledOnTouchOutside(true);
			dialog2.show();
		} else if (id == R.id.text_debug) {
				TalkingDataSDK.onEvent(this, "debugmode", null, null);
				gotoActivity(Intent.ACTION_VIEW, "banmabang://" + "debugmode");

		} else if (id == R.id.account_list) {
			BMBaseRouter.BMAccountListActivity();
			TalkingDataSDK.onEvent(this, "setting_id_management", null, null);
		}else if (id == R.id.check_star) {
			try {
				// Builds a store link from this app's own package name, so installs under another
				// package id point to their own listing.
				String url = "market://details?id=" + getPackageName();
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse(url));
				startActivity(marketIntent);
			} catch (Exception e) {
				showToast("您没有安装应用商店");
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics session tracking is paired between onPause and onResume.
		TalkingDataSDK.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		TalkingDataSDK.onResume(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: the layout must exist for findViews, and init uses the fields
		// findViews sets.
		setContentView(R.layout.settings_activity);
		findViews();
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in init so the receiver does not outlive the activity.
		LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReceiver);
	}

}
