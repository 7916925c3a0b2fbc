/*
 * Launch screen that holds the user until two things are done, the account session check and the
 * splash ad, and then opens the main screen and routes any pending link. onCreate reads an
 * optional launch deeplink and adds the ad view above the logo. It then either loads at once, when
 * consent was recorded earlier, or shows a consent dialog whose agree button stores consent,
 * initialises third-party SDKs and loads. loadData starts the session check and a store version
 * check together, and the version check's callbacks show the ad. The ad listener, every
 * session-check exit and onResume all call onFinishSplash, which returns early until both are
 * done, so whichever finishes last moves the app on.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.common.AppUtils;
import app.common.EventStats;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.ClickHelper;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;
import app.util.ShopConfig;

import norvaria.skybase.ui.SkyBaseActivity;

import cn.solnoto.banma.R;
import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.banma.widget.BMSchemaDialog;
import cn.solnoto.banma.widget.BMSplashAdView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tendcloud.tenddata.TalkingDataSDK;

public class SplashActivity extends SkyBaseActivity {

    /**
     * Set to true by every exit of onCheckSSO and never reset.
     */
    private boolean mCheckSSOComplete;
    /**
     * Taken from the "deeplink" extra of the launch intent; used only when the ad supplies no
     * link.
     */
    private String mLaunchActionUrl;
    private BMSplashAdView mAdView;
    /**
     * Not reassigned in this class, so the main screen is always the first thing opened.
     */
    private String mNextUrl = "banmabang://main";
    private BMSchemaDialog mSchemaDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the launch intent only brought an existing task to the front, this instance
        // finishes before inflating anything. Calling finish inside onCreate skips onResume, so
        // onFinishSplash never runs with mAdView still null.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();

            return;
        }

        setContentView(R.layout.activity_splash);

        setFullScreen(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        showActionBar(false);

        initBundle();
        setupView();
        initListener();
    }

    private void initBundle() {
        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            mLaunchActionUrl = bundle.getString("deeplink");
        }
    }

    private void setupView() {
        mAdView = new BMSplashAdView(this, new BMSplashAdView.OnAdListener() {
            @Override
            public void onCompleted(String actionUrl) {
                onFinishSplash(actionUrl);
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Confines the ad to the area above the logo view from the inflated layout.
        params.addRule(RelativeLayout.ABOVE, findViewById(R.id.logo).getId());
        mMyContentView.addView(mAdView, params);

        // Until consent is stored nothing is loaded and mCheckSSOComplete stays false, so every
        // onFinishSplash call returns early.
        if (EventStats.getBoolean("scheme", "agree", false)) {
            loadData();
        } else {
            showSchemaDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lets a return to this screen proceed if both gates opened while it was in the
        // background; before that the call simply returns.
        onFinishSplash(null);
    }

    private void initListener() {
    }

    private void loadData() {
        onCheckSSO();

        ServerConfig config = ServerConfig.getInstance(BMApplication.getInstance());

        config.checkVersionFromStore(new com.android.volley.Response.Listener<JsonObject>() {

            @Override
            public void onResponse(JsonObject result) {
                // The next splash image is preloaded only while the activity is alive. showAdView
                // is called on both success and error, so a failed version check does not stall
                // the ad.
                if (!isFinishing()) {
                    loadNextFlashImage();
                }

                showAdView();
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showAdView();
            }
        });
    }

    private void loadNextFlashImage() {
        // Reads the splash URL saved under "bmSplashUrl2" in the "urls" preferences; the listener
        // does nothing, so the only effect is starting the sized image load.
        SharedPreferences sp = getSharedPreferences("urls", Context.MODE_PRIVATE);
        String splashUrl = sp.getString("bmSplashUrl2", null);

        if (!StringUtils.isEmpty(splashUrl)) {
            ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(splashUrl, 5),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }
                    });
        }
    }

    private void onCheckSSO() {
        // Only a logged-in user triggers a network check, and the passport id is sent as the
        // passport query parameter.
        if (AccountManager.getInstance().isLoggedIn()) {

            ServerConfig config = ServerConfig.getInstance(BMApplication.getInstance());
            String url = config.getPassportProxy() + "/checkSSO.do?passport="
                    + AccountManager.getInstance().getSessionValue().getId();

            RequestManager.getInstance().getJson(url, JsonObject.class, new Response.Listener<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    // A reply without a "session" key drops all stored account data; with one, the
                    // profile is refreshed and its outcome decides.
                    if (result.has("session")) {
                        AccountManager.getInstance().refreshProfile(new AccountManager.LoginCallback() {
                            @Override
                            public void onLoginFailure(String error) {
                                AccountManager.getInstance().clearPush2(BMApplication.getInstance());
                                AccountManager.getInstance().setUserValue(null);
                                AccountManager.getInstance().setSessionValue(null);
                                ShopConfig.clear();
                                AccountManager.getInstance().saveRemarkNames(new JsonObject());
                                mCheckSSOComplete = true;
                                onFinishSplash(null);
                            }

                            @Override
                            public void onLoginSuccess(boolean needRefresh) {
                                // After a successful refresh the account is kept only if a mobile
                                // number is bound; otherwise the same data is cleared as on
                                // failure.
                                if (!AccountManager.getInstance().isMobileBound()) {
                                    AccountManager.getInstance().clearPush2(BMApplication.getInstance());
                                    AccountManager.getInstance().setUserValue(null);
                                    AccountManager.getInstance().setSessionValue(null);
                                    ShopConfig.clear();
                                    AccountManager.getInstance().saveRemarkNames(new JsonObject());
                                } else {
                                    AccountManager.initAccount();
                                }
                                mCheckSSOComplete = true;
                                onFinishSplash(null);
                            }
                        });
                    } else {
                        AccountManager.getInstance().clearPush2(BMApplication.getInstance());
                        AccountManager.getInstance().setUserValue(null);
                        AccountManager.getInstance().setSessionValue(null);
                        ShopConfig.clear();
                        AccountManager.getInstance().saveRemarkNames(new JsonObject());
                        mCheckSSOComplete = true;
                        onFinishSplash(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the stored account is cleared only when ClickHelper.check
                    // returns true for this activity, and is kept otherwise. The gate opens in
                    // both cases.
                    if (ClickHelper.check(SplashActivity.this)) {
                        AccountManager.getInstance().clearPush2(BMApplication.getInstance());
                        AccountManager.getInstance().setUserValue(null);
                        AccountManager.getInstance().setSessionValue(null);
                        ShopConfig.clear();
                        AccountManager.getInstance().saveRemarkNames(new JsonObject());
                    }
                    mCheckSSOComplete = true;
                    onFinishSplash(null);
                }
            });
        } else {
            // A logged-out user has stored account data cleared and the gate opened at once, with
            // no request.
            AccountManager.getInstance().clearPush2(BMApplication.getInstance());
            AccountManager.getInstance().setUserValue(null);
            AccountManager.getInstance().setSessionValue(null);
            ShopConfig.clear();
            AccountManager.getInstance().saveRemarkNames(new JsonObject());
            mCheckSSOComplete = true;
            onFinishSplash(null);
        }
    }

    /**
     * Runs once both gates are open. The main screen opens first, then any ad link or launch
     * deeplink is routed on top of it, with the ad link winning. A link containing "loginrequired"
     * is skipped while logged out; this activity finishes either way.
     */
    private void onFinishSplash(String urlFromAdPage) {

        // Reached from the ad listener, every session-check path and onResume, in any order; this
        // check makes each call return until both are done.
        if (!mCheckSSOComplete || !mAdView.isComplete()) {
            return;
        }

        setFullScreen(1);

        TalkingDataSDK.onEvent(this, "bm_launch", null);

        ServerConfig.getInstance(BMApplication.getInstance()).saveVersionName(AppUtils.getVersionName(), 0);

        gotoActivity(mNextUrl);

        if (!StringUtils.isEmpty(urlFromAdPage)) {
            if (urlFromAdPage.contains("loginrequired") && !AccountManager.getInstance().isLoggedIn()) {
                finish();
                return;
            } else {
                DeepLinkRouter.route(this, urlFromAdPage);
            }
        } else if (!StringUtils.isEmpty(mLaunchActionUrl)) {
            if (mLaunchActionUrl.contains("loginrequired") && !AccountManager.getInstance().isLoggedIn()) {
                finish();
                return;
            } else {
                DeepLinkRouter.route(this, mLaunchActionUrl);
            }
        } else if (mNextUrl.contains("banmabang://main")) {
            overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
        }

        finish();
    }

    private void showAdView() {
        mAdView.showAdView();
    }

    private void showSchemaDialog() {
        // Agree writes the consent flag before initialising third-party SDKs and loading, so later
        // launches skip the dialog; decline just finishes the activity.
        mSchemaDialog = new BMSchemaDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 记录数据
                EventStats.putBoolean("scheme", "agree", true);
                mSchemaDialog.dismiss();

                BMApplication.getInstance().initThirdSDK();

                loadData();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSchemaDialog.dismiss();

                finish();
            }
        });
        mSchemaDialog.show();
    }

    /**
     * The super call is left out, so back does nothing. The screen ends only through
     * onFinishSplash, the consent decline or the early exit in onCreate.
     */
    @Override
    public void onBackPressed() {
        // 不处理
    }
}
