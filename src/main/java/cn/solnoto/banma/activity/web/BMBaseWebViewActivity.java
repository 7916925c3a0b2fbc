/*
 * Hosts an H5 page in a WebView and connects it to native screens, sharing, payment, contacts,
 * analytics and login. init builds the page address from intent extras and deep-link query
 * parameters, adding the session passport only for the app's own hosts, then loads it.
 * CustomWebViewClient routes each navigation through shouldOverrideUrlLoading and
 * canOpenAcitivityByUrl to native screens, external apps or the WebView itself, and records
 * pageUrl. Two JavaScript bridges, BanmaAppBridge and DsBridgeApi, read pageUrl through isOwnHost
 * before exposing orders, user data or the session, and post UI work to the main thread. Results
 * from screens opened here return through onActivityResult as javascript: calls into the page.
 */
package cn.solnoto.banma.activity.web;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.widget.BMInvisiableCaptureWebView;
import cn.solnoto.banma.widget.BMTeamDataShareDialog2;
import cn.solnoto.bmbase.model.BMBasePayInfo;
import cn.solnoto.bmbase.model.BMPayInfo;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.BMNumberPickerDialogView;
import cn.solnoto.bmbase.widget.VideoEnabledWebChromeClient;
import cn.solnoto.bmbase.widget.VideoEnabledWebChromeClient.OrientationToggleListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.AppConfig;
import app.util.BMBaseRouter;
import app.util.ClickHelper;
import app.util.DeepLinkRouter;
import app.util.ImageUploadUtil;
import app.util.PermissionHelper;
import app.util.PermissionHelper.PermissionCallback;
import util.ToastUtil;
import broadcast.LocalBroadcastHelper;

import app.common.AppUtils;
import app.common.DensityUtil;
import app.common.JsonUtil;
import app.common.Logger;
import app.common.StoragePaths;
import app.common.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基础 WebView 页面，提供 H5 与原生交互的接口
 */
public class BMBaseWebViewActivity extends BMBaseActivity {
    /**
     * Request code for deep-link screens opened by canOpenAcitivityByUrl. onActivityResult matches
     * the literal 7825 rather than this constant, so both must change together. A RESULT_OK under
     * this code reloads the page.
     */
    public final static int REQUEST_REFRESH_CODE = 7825;
    /**
     * Used by both file-chooser paths. onActivityResult matches the literal 100, so keep the two
     * in step.
     */
    private final static int FILECHOOSER_RESULTCODE = 100;
    private final static int CONTACT_REQUEST_CODE = 101;
    private final static int CREATE_SQUARE_REQUEST_CODE = 102;
    private final static int SCAN_REQUEST_CODE = 103;
    /**
     * The starting address built in init, with passport and mode parameters appended. The page
     * actually showing is tracked in pageUrl instead. checkRightShare, onBackPressed,
     * tcAgentCommentBtn and WorkThread all test this starting value, so they do not follow in-page
     * navigation.
     */
    public String url;
    public String subjectId;
    public Bundle extras;
    /**
     * Pending callback from onShowFileChooser. It is held until onActivityResult delivers a value
     * and then set to null, so a later result cannot answer the same chooser twice.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    protected RelativeLayout rlShareBottom;
    protected RelativeLayout rlSaveBottom;
    /**
     * When non-empty, onBackPressed finishes the activity at once instead of stepping back through
     * WebView history.
     */
    protected String screenShot;
    protected boolean hasScreenshot;
    protected String noDelete;
    protected String updateActivity;
    protected String createUserId;
    protected String contentId;
    protected int contentWidth;
    protected String contentType;
    protected String curAtNickName = "";
    /**
     * Share settings for the title-bar share button, filled by either bridge's enableShare or by
     * init for the help-center page. canOpenAcitivityByUrl clears it on every http navigation so a
     * new page must enable sharing again.
     */
    protected JsonObject jsEnableShareParams = null;
    protected HashMap<String, String> exParam;
    protected String forumCategoryId;
    protected String curItemGetTypeId;
    protected String curItemGetType;
    protected BMShareUtil shareUtil;
    protected LinearLayout llScreenShot;
    protected boolean alreadyLike;
    protected TextView tvLikeCount;
    protected ImageView ivZan;
    protected LinearLayout llZan;
    protected LinearLayout llZanShare;
    protected String targetId;
    protected View commentBtn;
    protected EditText comment;
    protected LinearLayout commentLayout;
    protected TextView tvOne;
    private LinearLayout llErrorRefresh;
    private View mask;
    protected JsonObject commentFeature;
    protected String objType;
    protected String objId;
    protected JsonObject bookmarkAndReportParams;
    protected JsonObject report;
    protected String reportObjType;
    protected String reportObjId;
    protected JsonObject bookmark;
    protected boolean alreadyBookmarked;
    protected String bookmarkObjType;
    protected String bookmarkObjId;
    /**
     * Analytics page name set by trackPageOn/trackPage. It is ended when leaving through a deep
     * link or by back-finish, and begun again in onRestart.
     */
    protected String lastStartedPage;
    /**
     * Analytics page name set by trackPageBegin. It is ended alongside lastStartedPage and cleared
     * on back-finish.
     */
    protected String pageNameForTCA;
    protected VideoEnabledWebChromeClient videoEnabledWebChromeClient;
    protected ObservableWebView webView;
    private String username;
    private ValueCallback<Uri> mUploadMessage;
    private RelativeLayout nonVideoLayout;
    private FrameLayout videoLayout;
    private ProgressBar progressBar;
    private IWXAPI iwxapi;
    private JsonObject jsCallShareParams = null;
    private JsonObject intentData;
    protected FrameLayout contentView;
    /**
     * Fixed when the activity is created, so every log submission and bmbCycle parameter from this
     * page instance carries the same cycle value.
     */
    private String timeStamp = System.currentTimeMillis() + "";
    /**
     * A shopping deep link saved by checkCustomUrl while the user logs in. afterLogin replays it
     * once and then clears it.
     */
    private String deepLinkUrl;
    // 当前页面的地址（onPageStarted），JS 接口据此判断页面是否在应用自己的服务器上
    private volatile String pageUrl;
    /**
     * Registered in init and unregistered in onDestroy through LocalBroadcastHelper. Payment
     * success and refresh reload the current page, WEB_CHANGE_URL loads the "url" extra, and the
     * after-pay action closes this page. DsBridgeApi.goVipTeam sends that last action itself.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the four actions added to the filter in init reach this receiver, so each
            // branch matches one of them.
            if (intent.getAction().equals("cn.solnoto.banma.PAY_SUCCESS")) {
                refreshWebView(null);
            } else if (intent.getAction().equals("cn.solnoto.banma.WEBVIEW_REFRESH")) {
                refreshWebView(null);
            } else if (intent.getAction().equals("cn.solnoto.banma.WEB_CHANGE_URL")) {
                String url = intent.getStringExtra("url");
                refreshWebView(url);
            } else if (intent.getAction().equals("cn.solnoto.banma.GOTO_TEAM_DETAIL_AFTER_PAY")) {
                finish();
            }
        }
    };
    private OrientationToggleListener toggleHandler;
    /**
     * Set by onReceivedError or by a title containing "error", and reset in onPageStarted.
     * onProgressChanged reads it to keep the mask up, and onPageFinished reads it to choose
     * between the error panel and the page.
     */
    private boolean loadError;

    /**
     * Binds every view field. init calls this first because the chrome client, settings and load
     * code all dereference webView, mask and progressBar. Tapping the error image reloads the
     * current page.
     */
    private void findViews() {
        tvOne = (TextView) findViewById(R.id.tv_one);
        nonVideoLayout = (RelativeLayout) findViewById(R.id.nonVideoLayout);
        videoLayout = (FrameLayout) findViewById(R.id.videoLayout);
        webView = (ObservableWebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        comment = (EditText) findViewById(R.id.comment);
        tvLikeCount = (TextView) findViewById(R.id.tv_likeCount);
        ivZan = (ImageView) findViewById(R.id.iv_zan);
        llZan = (LinearLayout) findViewById(R.id.ll_zan);
        llZanShare = (LinearLayout) findViewById(R.id.ll_zan_share);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        mask = findViewById(R.id.mask);
        llScreenShot = (LinearLayout) findViewById(R.id.ll_screen_shot);
        rlShareBottom = (RelativeLayout) findViewById(R.id.rl_share_bottom);
        rlSaveBottom = (RelativeLayout) findViewById(R.id.rl_save_bottom);
        contentView = (FrameLayout) findViewById(R.id.content_view);
        llErrorRefresh = (LinearLayout) findViewById(R.id.ll_error_refresh);
        findViewById(R.id.img_err).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
    }

    /**
     * Runs after a successful login. A pending deep link takes priority and returns early.
     * Otherwise the comment box's focusability is set from contentType, and url gets the passport
     * before loading.
     */
    @Override
    public void afterLogin() {
        if (!StringUtils.isEmpty(deepLinkUrl)) {
            canOpenAcitivityByUrl(deepLinkUrl);
            deepLinkUrl = null;
            return;
        }
        if ("article".equals(contentType)) {
            comment.setFocusableInTouchMode(false);
        } else {
            comment.setFocusableInTouchMode(true);
        }
        // Adds the session id only if url lacks one and is on an own host. For example, a page
        // with no query gets "?passport=<id>", and one with "?a=1" becomes "?a=1&passport=<id>".
        if (!url.contains("passport=") && AccountManager.getInstance().getSessionValue() != null && isOwnHost(url)) {
            if (!url.contains("?")) {//不包含查询
                url += "?passport=" + AccountManager.getInstance().getSessionValue().getId();
            } else {
                url += "&passport=" + AccountManager.getInstance().getSessionValue().getId();
            }
        }
        webView.loadUrl(url);
        // 登录后延时刷新并清除历史
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.reload();
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                    }
                }, 1000);
            }
        }, 1000);
    }

    /**
     * Sets the page up in order: views, extras merged with URI query, url assembly, chrome client,
     * settings and clients, both bridges, then the first load or login redirect. It registers the
     * broadcast receiver last. webView is usable only after this has run.
     */
    public void init() {
        findViews();
        extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }

        // Copies deep-link query parameters into extras, overwriting extras with the same key. The
        // strings "true" and "false" become booleans, so "?needLogin=true" is later read by
        // extras.getBoolean("needLogin") just like an intent extra.
        Uri uri = getIntent().getData();
        if (uri != null) {
            Set<String> queries = uri.getQueryParameterNames();
            if (queries != null) {
                for (String key : queries) {
                    String value = uri.getQueryParameter(key);
                    if ("true".equals(value) || "false".equals(value)) {
                        extras.putBoolean(key, Boolean.valueOf(value));
                    } else {
                        extras.putString(key, value);
                    }
                }
            }
        }
        // exParam may be absent, in which case the four category fields below stay null.
        exParam = (HashMap<String, String>) extras
                .getSerializable("exParam");
        url = extras.getString("url");
        // Any occurrence of "landscape" in the address forces full-screen landscape before
        // loading.
        if (url != null && url.contains("landscape")) {
            this.hideTitleAndOrientation();
        }

        screenShot = extras.getString("screenShot");
        noDelete = extras.getString("noDelete");
        createUserId = extras.getString("createUserId");
        updateActivity = extras.getString("updateActivity");

        if (exParam != null) {
            subjectId = exParam.get("subjectId");
            forumCategoryId = exParam.get("forumCategoryId");
            curItemGetTypeId = exParam.get("curItemGetTypeId");
            curItemGetType = exParam.get("curItemGetType");
        }

        // Sends an analytics event chosen from the forum category; see tcAgent.
        if (!StringUtils.isEmpty(forumCategoryId)) {
            tcAgent(forumCategoryId);
        }

        // Falls back to the "url" query parameter, then to an empty string. The contains and
        // startsWith checks further down all run on url and need a non-null value.
        if (StringUtils.isEmpty(url)) {
            url = uri != null ? uri.getQueryParameter("url") : null;
            if (StringUtils.isEmpty(url)) {
                url = "";//防止null被传递进入URL
            }
        }

        // The session passport is attached only to own hosts, so pages elsewhere never receive it
        // in their address.
        if (!url.contains("passport=") && AccountManager.getInstance().getSessionValue() != null && isOwnHost(url)) {
            if (!url.contains("?")) {//不包含查询
                url += "?passport=" + AccountManager.getInstance().getSessionValue().getId();
            } else {
                url += "&passport=" + AccountManager.getInstance().getSessionValue().getId();
            }
        }
        //测试的时候,为了区别测试的数据,加上这个参数
        if (ServerConfig.getInstance(this).getContentUrl().startsWith("http://test.api")) {
            if (!url.contains("&devMode=1")) {
                if (url.contains("?")) {
                    url += "&devMode=1";
                } else {
                    url += "?devMode=1";
                }
            }
        } else if (ServerConfig.getInstance(this).getContentUrl().startsWith("http://192.168")) {
            if (!url.contains("&localMode=1")) {
                if (url.contains("?")) {
                    url += "&localMode=1";
                } else {
                    url += "?localMode=1";
                }
            }
        }
        // Called by the video chrome client when fullscreen video changes orientation. Landscape
        // hides the action bar and the non-video layout. Portrait brings the action bar back only
        // if a title is set, so untitled pages stay without a bar.
        toggleHandler = new OrientationToggleListener() {
            @Override
            public void onToggleOrientation(boolean isLandScape) {
                if (isLandScape) {
                    BMBaseWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    BMBaseWebViewActivity.this.getSupportActionBar().hide();
                    nonVideoLayout.setVisibility(View.GONE);

                } else {
                    BMBaseWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (!StringUtils.isEmptyText(getSupportActionBar().getTitle()))
                        getSupportActionBar().show();
                    nonVideoLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        // VideoEnabledWebChromeClient receives videoLayout so fullscreen video can be shown
        // outside the normal layout, with orientation changes going through toggleHandler.
        WebChromeClient webchromeClient = new VideoEnabledWebChromeClient(webView, videoLayout, toggleHandler) {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                progressBar.setProgress(newProgress);
                // At 100 the bar fades out over 500 ms and then becomes INVISIBLE. Below 100 it is
                // shown again, and the error mask is dropped unless this load has already failed.
                if (newProgress == 100) {
                    Animation animation = new AlphaAnimation(1.0f, 0.0f);
                    animation.setDuration(500);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    progressBar.startAnimation(animation);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    if (!loadError) {
                        mask.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                if (title.contains("www.")) {
                    title = "";
                }
                setTitle(title);
                setTitleIsShow();
                if (title.toLowerCase().contains("error")) {
                    loadError = true;
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the callback will be answered. onActivityResult
                // answers it with the picked Uri or an empty array.
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Older chooser entry point that keeps a single-Uri callback. The cancel branch of
                // onActivityResult answers it with null.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                BMBaseWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        };
        videoEnabledWebChromeClient = (VideoEnabledWebChromeClient) webchromeClient;
        webView.setWebChromeClient(webchromeClient);
        // JavaScript and DOM storage are on for the H5 pages. A text zoom of 100 keeps pages from
        // scaling with the system font size, and mixed content is allowed in compatibility mode.
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//为了解决http,https 混合内容
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);

        // 设置下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 调用系统浏览器下载
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        // Appends " Banma-<versionName>" to the default user agent so pages can tell they run
        // inside this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " Banma-" + ServerConfig.getInstance(this).getVersionName());
        webView.setWebViewClient(new CustomWebViewClient(this));

        // Two bridges are installed: the legacy object under the global name BanmaAppBridge, and
        // the DSBridge object with no namespace. Pages may call either.
        webView.addJavascriptInterface(new BanmaAppBridge(), "BanmaAppBridge");//老的API
        webView.addJavascriptObject(new DsBridgeApi(), null);//新DSBridge
        // Masks the passport value up to the next "&" before logging. For example,
        // "?passport=abc&x=1" is logged as "?passport=***&x=1".
        Logger.logInfo("webview", "origin     " + url.replaceAll("passport=[^&]*", "passport=***"));
        // When login is required and missing, nothing is loaded. Login opens after 250 ms, and
        // afterLogin performs the first load.
        if (extras.getBoolean("needLogin") && !isUserLogin()) {//需要登录的话
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BMBaseWebViewActivity.this.gotoLogin();
                }
            }, 250);
        } else {
            // App deep links are handed to the router and this page closes without loading
            // anything.
            if (url.startsWith("banmabang")) {
                DeepLinkRouter.open(BMBaseWebViewActivity.this, url);
                finish();
            } else {

                //如果是日志开关打开，动态添加参数bmbCycle
                if (!StringUtils.isEmpty(AppConfig.getInstance().getLogSwitch()) && AppConfig.getInstance().getLogSwitch().equals("1")) {
                    if (url.contains("?")) {
                        webView.loadUrl(url + "&bmbCycle=" + timeStamp);
                    } else {
                        webView.loadUrl(url + "?bmbCycle=" + timeStamp);
                    }
                } else {
                    webView.loadUrl(url);
                }
                // Shows the error panel at once when there is no network, without waiting for a
                // WebView error.
                if (ClickHelper.isNetworkAvailable(BMBaseWebViewActivity.this)) {
                    llErrorRefresh.setVisibility(View.GONE);
                } else {
                    llErrorRefresh.setVisibility(View.VISIBLE);
                }
            }
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.solnoto.banma.PAY_SUCCESS");
        intentFilter.addAction("cn.solnoto.banma.WEBVIEW_REFRESH");
        intentFilter.addAction("cn.solnoto.banma.WEB_CHANGE_URL");
        intentFilter.addAction("cn.solnoto.banma.GOTO_TEAM_DETAIL_AFTER_PAY");

        LocalBroadcastHelper.getInstance(this).registerReceiver(mReceiver, intentFilter);
        // The help-center page gets fixed share settings so its share button appears even if the
        // page never calls enableShare.
        if (url.contains("faq.appsite.example")) {
            String json = "{\"title\":\"帮助中心\",\"desc\":\"新手教程·案例讲解·版本说明\",\"link\":\"https://faq.appsite.example\",\"imgUrl\":\"https://images.cdnsite.example/bm_icon_216.png\"}";
            JsonObject jsonObject = JsonUtil.fromJson(json, JsonObject.class);
            jsEnableShareParams = jsonObject;
            setRightTitleButton(jsEnableShareParams);
        }
    }

    /**
     * Walks every installed package looking for one exact package name. shouldInterceptRequest
     * uses it to decide whether an mqqwpa: address can be opened.
     */
    public boolean isQQClientAvailable() {
        final PackageManager packageManager = getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq"))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results are routed by request code. Every other result falls to the else
        // branch, which answers a pending file chooser.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7825:
                    webView.reload();
                    break;
                case 117:
                    // A result for request code 117 re-runs afterLogin.
                    afterLogin();
                    break;
                case 100:
                    if (null == mUploadMessageForAndroid5) {
                        return;
                    }
                    // A missing Uri still produces an empty array, so the page's file input is
                    // told no file was chosen instead of waiting.
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    if (result != null) {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                    } else {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                    }
                    mUploadMessageForAndroid5 = null;
                    break;
                case CONTACT_REQUEST_CODE:
                    // Reads the picked contact's name and id, then every phone row for that id. An
                    // empty or failed query is reported as a missing permission.
                    ContentResolver reContentResolverol = getContentResolver();
                    Uri contactData = intent.getData();
                    Cursor managedCursor = managedQuery(contactData, null, null,
                            null, null);
                    if (managedCursor == null || !managedCursor.moveToNext()) {
                        showToast("没有权限,请到设置中打开应用联系人权限");
                        return;
                    }
                    managedCursor.moveToFirst();
                    username = managedCursor
                            .getString(managedCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String contactId = managedCursor
                            .getString(managedCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    Cursor phone = reContentResolverol.query(
                            Phone.CONTENT_URI, null,
                            Phone.CONTACT_ID + " = " + contactId, null, null);
                    StringBuilder res = new StringBuilder();
                    while (phone.moveToNext()) {
                        String usernumber = phone
                                .getString(phone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        // Strips dashes, spaces and the +86 prefix. For example, "+86
                        // 138-0000-0000" becomes "13800000000,".
                        res.append(usernumber.replaceAll("-", "").replaceAll(" ", "").trim().replace("+86", "") + ",");
                    }

                    // With no phone rows, res is empty and split gives [""], so the page receives
                    // the name with an empty number. Two or more numbers open a picker dialog
                    // instead.
                    String[] numbers = res.toString().split(",");
                    if (numbers.length > 1) {
                        selectContactNumDialog(numbers);
                    } else {
                        webView.loadUrl("javascript:BanmaJSBridge.getContacts(\"" + username
                                + "\" ,\"" + numbers[0] + "\")");
                    }
                    break;
                case CREATE_SQUARE_REQUEST_CODE:
                    // Tells the page that the topic-creation screen opened by checkCustomUrl
                    // finished successfully.
                    webView.loadUrl("javascript:BanmaJSBridge.publishDone()");
                    break;
                case SCAN_REQUEST_CODE:
                    String code = intent.getStringExtra("code");
                    // 扫码内容转义后再拼入脚本
                    if (code != null) {
                        // Backslashes are doubled before quotes are escaped, so the added escape
                        // characters are not escaped again. For example, a'b becomes a\'b inside
                        // the single-quoted script.
                        code = code.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n");
                    }
                    webView.loadUrl(String.format("javascript:onPlayCardScanResult({'code':'%s'})", code));
                    break;
                default:
                    break;
            }
        } else {// 取消选择时也要回调，否则网页的文件选择不再响应
            // Only one chooser callback is expected to be pending at a time. The newer array
            // callback is checked first.
            if (null != mUploadMessageForAndroid5) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                mUploadMessageForAndroid5 = null;
            } else if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Wraps an image GET_CONTENT intent in a chooser. The callback is stored before launching
     * because the result arrives later in onActivityResult under code 100.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    /**
     * 处理页面内跳转，返回 true 表示已由原生处理
     */
    private boolean canOpenAcitivityByUrl(String url) {
        // Checks run in order: app scheme, mini-program scheme, any other non-http scheme, the
        // shop host, then plain http. Returning true stops the WebView from loading. For app links
        // that holds whether or not checkCustomUrl lets a screen open.
        if (url.startsWith("banmabang://")) {
            if (checkCustomUrl(url)) {
                try {
                    Intent intent = DeepLinkRouter.buildIntent(url, BMBaseWebViewActivity.this);
                    // Ends both analytics pages before leaving, because the opened screen covers
                    // this page.
                    TalkingDataSDK.onPageEnd(this, lastStartedPage);
                    TalkingDataSDK.onPageEnd(this, pageNameForTCA);

                    if (url.contains("scan")) {
                        startActivityForResult(intent, SCAN_REQUEST_CODE);
                    } else
                        startActivityForResult(intent, REQUEST_REFRESH_CODE);
                } catch (Exception e) {
                    ToastUtil.show("无法打开页面");
                }

            }
            return true;
        } else if (url.startsWith("bmmini://")) {
            if (iwxapi == null) {
                regToWx();
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID";  //小程序原始id
            req.path = url.replace("bmmini://", "");
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            iwxapi.sendReq(req);
            return true;
        } else if (!url.startsWith("http")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } catch (ActivityNotFoundException e) {
                ToastUtil.show("应用打开失败");
                return true;
            }
        } else if (url.startsWith("https://www.xyyzi.com")) {

            try {
                // Wraps the whole shop address, URL-encoded, into a yzshop deep link. UTF-8 is
                // always supported, so the empty catch is never reached.
                DeepLinkRouter.open(this, "banmabang://yzshop?url=" + URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
            return true;
        }
        //http会进这里
        // 重置各种状态
        findViewById(R.id.comment_layout).setVisibility(View.GONE);
        getTitleBar().removeAllRightButtons();
        bookmarkAndReportParams = null;
        commentLayout.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
            disableABCShowHideAnimation(getSupportActionBar());
        }

        commentFeature = null;
        jsCallShareParams = null;
        jsEnableShareParams = null;
        intentData = null;

        submitLog(url, "shouldOverrideUrlLoading");
        // false lets the WebView load the http page itself.
        return false;
    }

    /**
     * Decides whether canOpenAcitivityByUrl should start the routed screen. Shopping needs a
     * login, so it stores the link for afterLogin and returns false. Feedback is never started
     * from here. Topic creation is started here under CREATE_SQUARE_REQUEST_CODE so its result
     * reaches publishDone.
     */
    private boolean checkCustomUrl(String url) {
        if (url.startsWith("banmabang://shopping")) {
            if (isUserLogin())
                return true;
            else {
                deepLinkUrl = url;
                gotoLogin();
                return false;
            }
        }
        if (url.startsWith("banmabang://feedback")) {
            return false;
        }
        if (url.startsWith("banmabang://createsquaresubject") && url.contains("page=topic")) {
            Intent intent = DeepLinkRouter.buildIntent(url, this);
            startActivityForResult(intent, CREATE_SQUARE_REQUEST_CODE);
            return false;
        }
        return true;

    }

    /**
     * 地址是否在应用自己的服务器上（ServerConfig 的接口与 H5 地址，及自家页面的域名），只有这些页面带上登录会话、可用敏感的原生接口
     */
    protected boolean isOwnHost(String address) {
        // A null address parses to an empty Uri with a null host, which returns false below.
        Uri uri = Uri.parse(address == null ? "" : address);
        String host = uri.getHost();
        String prefix = uri.getScheme() + "://" + host;
        if (host == null || !address.regionMatches(true, 0, prefix, 0, prefix.length())) {
            return false;
        }
        // Compares only host names, ignoring case, port and path, against the hosts of the
        // configured server addresses. A null configured entry is skipped.
        ServerConfig config = ServerConfig.getInstance(this);
        for (String own : new String[]{config.getContentUrl(), config.getPassportUrl(), config.getShopContentUrl(), config.getBMH5BaseUrl(),
                config.getBMH5MainPageUrl(), config.getBMH5MainPage2Url(), config.getBkH5MainPageUrl(), config.getBMBangSaiShiUrl(),
                config.getBMH5ActivityUrl(), config.getBMTacticsBoardBaseUrl(), config.getBMAccountBookBaseUrl()}) {
            if (own != null && host.equalsIgnoreCase(Uri.parse(own).getHost())) {
                return true;
            }
        }
        // 代码里直接写出地址的自家页面（会员、协议、活动等）所在的域名
        for (String domain : new String[]{"teamhub.example", "teamapp.example", "teamclub.example", "club-app.example"}) {
            if (host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after every page finish but tests the starting url, not shareUrl. When it matches, the
     * title buttons are replaced by share button "1001", which shares the finished page's address.
     */
    private void checkRightShare(String shareUrl) {
        if (url.contains("cps.qixin18.com")) {
            getTitleBar().removeAllRightButtons();
            getTitleBar().addRightButton("1001", R.drawable.title_icon_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareUtil.shareWithWeibo("示例应用保险", "点击查看", shareUrl, R.drawable.icon_144, null, hasScreenshot);
                }
            });
        }
    }

    private void hideTitleAndOrientation() {
        // Enters sticky immersive mode with the navigation bar hidden, forces landscape and hides
        // the action bar. toggleHandler and oriEntationToLandscape undo parts of this separately.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getSupportActionBar().hide();
    }

    @Override
    public void onBackPressed() {
        // Screenshot pages close at once. Otherwise the video chrome client is asked first, and
        // nothing else happens unless it returns true.
        if (!StringUtils.isEmpty(screenShot)) {
            finish();
        } else if (videoEnabledWebChromeClient.onBackPress()) {
            if (webView.canGoBack()) {
                commentLayout.setVisibility(View.GONE);
                // The help-center page keeps its preset share button when stepping back.
                if (getTitleBar() != null && !webView.getUrl().contains("faq.appsite.example")) {
                    getTitleBar().removeAllRightButtons();
                }
                commentLayout.setVisibility(View.GONE);
                bookmarkAndReportParams = null;
                // Pages started from these paths leave forced landscape when going back, restoring
                // portrait, system UI and the action bar.
                if (url.contains("console-schedule") || url.contains("match-service")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                    getSupportActionBar().show();
                }
                webView.goBack();
            } else {
                // With no history left, both analytics pages are ended and cleared before closing
                // so onRestart does not reopen them.
                if (!StringUtils.isEmpty(pageNameForTCA)) {
                    TalkingDataSDK.onPageEnd(this, pageNameForTCA);
                    pageNameForTCA = null;
                }
                if (!StringUtils.isEmpty(lastStartedPage)) {
                    TalkingDataSDK.onPageEnd(this, lastStartedPage);
                    lastStartedPage = null;
                }
                finish();
            }
        }
    }

    /**
     * Empty hooks in this class. The bridges invoke them on the UI thread after storing bookmark,
     * share, title, screenshot and broadcast data in the fields above.
     */
    public void setBookmarkReportButton() {
    }

    public void setRightTitleButton(JsonObject param) {
    }

    public void setTitleIsShow() {
    }

    public void showPCHintButton() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Swaps in plain clients and loads a blank page first, so no further page callbacks or
        // script calls reach this activity. The receiver is unregistered before super.onDestroy.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("about:blank");
        webView.onPause();
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    public void sendWebBroadcast(String action) {
    }

    public void onOpenShare(boolean openDialog, JsonObject param) {
    }

    public void prepareScreenShot() {
    }

    @Override
    public void onPause() {
        // Pauses the WebView and stops any load in progress while the page is hidden. onResume
        // resumes it.
        webView.onPause();
        webView.stopLoading();
        super.onPause();

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Re-begins the last bridge-reported page when returning, because canOpenAcitivityByUrl
        // ended it on leaving.
        TalkingDataSDK.onPageBegin(this, lastStartedPage);
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    /**
     * An empty url reloads the current page; otherwise the given address is loaded. History is
     * cleared one second later so back does not return to the earlier state.
     */
    private void refreshWebView(String url) {
        if (webView != null) {
            if (StringUtils.isEmpty(url)) {
                webView.reload();
            } else {
                webView.loadUrl(url);
            }

            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.clearHistory();
                }
            }, 1000);
        }
    }

    /**
     * Sends nothing unless the log switch is "1". cycleId is "<userId>_<timeStamp>" when logged
     * in, or just timeStamp otherwise, so one page session's logs can be grouped.
     */
    private void submitLog(String url, String info) {
        if (!StringUtils.isEmpty(AppConfig.getInstance().getLogSwitch()) && AppConfig.getInstance().getLogSwitch().equals("1")) {
            String requestUrl = ServerConfig.getInstance(this).getContentUrl() + "SubmitLog.json?";
            Map<String, String> params = new HashMap<>();
            params.put("url", url);
            params.put("timestamp", timeStamp);
            params.put("info", info);
            if (isUserLogin()) {
                params.put("cycleId", AccountManager.getInstance().getUserValue().getId() + "_" + timeStamp);
            } else {
                params.put("cycleId", timeStamp);
            }
            RequestManager.getInstance().sendRequest(requestUrl, params, JsonObject.class, new Response.Listener<JsonObject>() {
                @Override
                public void onResponse(JsonObject r) {
                    dismissDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showToast(error.getMessage());
                    dismissDialog();
                }
            });
            // The dialog is dismissed right after queuing the request as well as in both
            // callbacks.
            dismissDialog();
        }
    }

    @SuppressWarnings("deprecation")
    private void tcAgent(String forumId) {
        // Maps forum category ids "2", "4", "6" and "3" to analytics events. Any other id sends
        // nothing.
        if (forumId.equals("2")) {
            TalkingDataSDK.onEvent(this, "home_mix_detail", null);
        } else if (forumId.equals("4")) {
            TalkingDataSDK.onEvent(this, "home_classroom_detail", null);
        } else if (forumId.equals("6")) {
            TalkingDataSDK.onEvent(this, "home_story_detail", null);
        } else if (forumId.equals("3")) {
            TalkingDataSDK.onEvent(this, "home_moments_detail", null);
        }
    }

    @SuppressWarnings("deprecation")
    private void tcAgentCommentBtn() {
        // Checks the starting url in this order, and only the first matching path sends its event.
        if (url.contains("post-detail")) {
            TalkingDataSDK.onEvent(this, "post_comment_send", null);
        } else if (url.contains("market-detail")) {
            TalkingDataSDK.onEvent(this, "transfer_comment_send", null);
        } else if (url.contains("feed-detail")) {
            TalkingDataSDK.onEvent(this, "feedsdetail_comment_send", null);
        } else if (url.contains("moment-detail")) {
            TalkingDataSDK.onEvent(this, "momentdetail_comment", null);
        }
    }

    /**
     * An empty order id only shows a toast. Otherwise it requests an APP-type unified order with
     * the session passport and passes the returned pay info to payWithWX.
     */
    private void getPayInfo(String orderId) {
        if (StringUtils.isEmpty(orderId)) {
            showToast("订单信息错误");
            return;
        }
        String url = ServerConfig.getInstance(this).getShopContentUrl() + "GetWPUnifiedOrder.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("orderId", orderId);
        params.put("tradeType", "APP");
        showProgressDialog("请稍候...");
        RequestManager.getInstance().sendRequest(url, params, BMBasePayInfo.class, new Response.Listener<BMBasePayInfo>() {
            @Override
            public void onResponse(BMBasePayInfo r) {
                dismissDialog();
                if (r != null) {
                    payWithWX(r.getPayInfo());
                } else {
                    showToast("微信支付失败");
                }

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
     * Copies the server's pay fields into the SDK request one to one. If the SDK refuses to send,
     * the page reloads and the user is asked to update the client.
     */
    private void payWithWX(BMPayInfo payInfo) {
        if (iwxapi == null) {
            regToWx();
        }
        PayReq request = new PayReq();
        request.appId = payInfo.getAppId();
        request.partnerId = payInfo.getPartnerId();
        request.prepayId = payInfo.getPrepayId();
        request.packageValue = payInfo.getPkg();
        request.nonceStr = payInfo.getNonceStr();
        request.timeStamp = payInfo.getTimeStamp();
        request.sign = payInfo.getPaySign();
        if (!iwxapi.sendReq(request)) {
            refreshWebView(null);
            showToast("您当前的微信版本不支持，请更新最新版本的微信");
        }

    }

    private void regToWx() {
        // Creates and registers the SDK API. payWithWX, the bmmini scheme and goWeappPage each
        // call this lazily while iwxapi is null.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * The picker starts on the first number. Confirm sends the selected number with the contact
     * name kept in username, and cancel sends nothing to the page.
     */
    private void selectContactNumDialog(String[] numbers) {
        final BMNumberPickerDialogView numberPicker = new BMNumberPickerDialogView(
                this);
        numberPicker.setValues(numbers[0], numbers);
        Dialog dialog = new AlertDialog.Builder(this).setTitle("请选择 " + username + " 的号码")
                .setView(numberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        String num = numberPicker.getSelectValue();
                        webView.loadUrl("javascript:BanmaJSBridge.getContacts(\"" + username
                                + "\" ,\"" + num + "\")");
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // 点击链接,超链处理
    public final class CustomWebViewClient extends WebViewClient {

        /**
         * Held weakly, and used only for the mailto branch. The other callbacks use the outer
         * activity directly.
         */
        private final WeakReference<Activity> mActivityRef;

        public CustomWebViewClient(Activity activity) {
            mActivityRef = new WeakReference<Activity>(activity);
        }

        private Intent newEmailIntent(Context context, String address,
                                      String subject, String body, String cc) {
            // ACTION_SEND with the message/rfc822 type makes the system offer mail apps. The cc
            // value is passed as a single string.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_CC, cc);
            intent.setType("message/rfc822");
            return intent;
        }

        // 证书错误时取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // pageUrl is what the bridges check through isOwnHost, so it is updated as soon as a
            // load begins. loadError is reset for the new load.
            super.onPageStarted(view, url, favicon);
            pageUrl = url;
            loadError = false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Shows or hides the error panel according to this load's result, and logs which case
            // occurred.
            if (loadError) {
                llErrorRefresh.setVisibility(View.VISIBLE);
                submitLog(url, "onPageFinished 加载失败");
            } else {
                llErrorRefresh.setVisibility(View.GONE);
                submitLog(url, "onPageFinished 加载成功");

            }
            Logger.logInfo("onPageFinished", loadError + "");
            // Turns image loading back on if anything switched it off.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
            // Pages ending in "/index.html" begin an analytics page named "index.html".
            if (url != null && url.endsWith("/index.html")) {
                TalkingDataSDK.onPageBegin(BMBaseWebViewActivity.this, "index.html");
            }
            checkRightShare(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the mask and marks the load failed. onProgressChanged then leaves the mask
            // visible, and onPageFinished shows the error panel.
            mask.setVisibility(View.VISIBLE);
            loadError = true;
            submitLog(failingUrl, "onReceivedError");
            Logger.logError("onReceivedError", loadError + "");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logInfo("webview", "redirect     " + url.replaceAll("passport=[^&]*", "passport=***"));
            if (url.endsWith(".pdf")) {
                if (url.startsWith("banmabang://pdfbrowse")) {
                    try {
                        url = java.net.URLDecoder.decode(url, "UTF-8");
                        url = url.substring(url.indexOf("url=") + 4);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                view.loadUrl("file:///android_asset/indexPDF.html?pdf=" + url);
                return true;
            }
            // With the activity still alive, opens a mail composer filled from the mailto fields.
            // If it is gone, the address continues to the later checks.
            if (url.startsWith("mailto:")) {
                Activity activity = mActivityRef.get();
                if (activity != null) {
                    MailTo mailTo = MailTo.parse(url);
                    Intent i = newEmailIntent(activity, mailTo.getTo(),
                            mailTo.getSubject(), mailTo.getBody(),
                            mailTo.getCc());
                    activity.startActivity(i);
                    view.reload();
                    return true;
                }
            }
            //支付宝相关特殊处理
            if (url.toLowerCase().contains("platformapi/startapp")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    startActivity(intent);
                    Logger.logDebug("alipay", "start intent = " + intent.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logDebug("alipay", "error " + e.getMessage());
                }
            }
            // The pay address is offered to any app that views it, with a toast when none is
            // installed.
            if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.show("请安装微信最新版！");
                }
            }
            if (url.contains("landscape")) {
                hideTitleAndOrientation();
            }
            Logger.logInfo("webview", url.replaceAll("passport=[^&]*", "passport=***"));
            // Whatever the branches above did, the final load-or-override decision comes from
            // canOpenAcitivityByUrl.
            return canOpenAcitivityByUrl(url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Called off the UI thread for every resource request. Returning null lets the WebView
            // fetch the request normally after the external app is started.
            if (url.startsWith("mqqwpa:") && isQQClientAvailable()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return null;
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * app提供给H5使用的接口
     *
     */
    @Deprecated
    public final class BanmaAppBridge {

        /**
         * Private so only the outer activity creates the bridge instance.
         */
        private BanmaAppBridge() {
        }

        /**
         * Bridge methods are called on a WebView background thread, so anything touching views or
         * starting screens is posted with runOnUiThread.
         */
        @JavascriptInterface
        public final void goLogin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BMBaseWebViewActivity.this.gotoLogin();
                }
            });
        }

        @JavascriptInterface
        public final void payOrder(String orderId) {
            // Payment starts only when the current page is on an own host.
            if (!isOwnHost(pageUrl)) {
                return;
            }
            getPayInfo(orderId);
        }

        @JavascriptInterface
        public final void CreateLiveBroadcastOrder(final String orderIdStr) {
            if (!isOwnHost(pageUrl)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Opens the payment channel screen with the order id and the starting url.
                    BMBaseRouter.BMPayChannelActivity(orderIdStr, url);
                }
            });
        }

        @JavascriptInterface
        public final void trackEvent(String param) {
            // Three forms are accepted: eventId, label and mapKv; eventId with a non-empty label;
            // or eventId alone. mapKv values are stored as JSON text, so {"k":"a"} becomes k
            // mapped to "\"a\"" and {"k":1} becomes "1".
            JsonObject kvObj = JsonUtil.fromJson(param, JsonObject.class);
            final String eventId = kvObj.get("eventId") == null ? null : kvObj.get("eventId").getAsString();
            final String label = kvObj.get("label") == null ? null : kvObj.get("label").getAsString();
            final JsonObject paramObj = kvObj.get("mapKv") == null ? null : kvObj.get("mapKv").getAsJsonObject();

            if (!StringUtils.isEmpty(eventId) && label != null && null != paramObj) {
                Map<String, Object> pars = new HashMap<String, Object>();
                for (Map.Entry<String, JsonElement> entry : paramObj.entrySet()) {
                    pars.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                TalkingDataSDK.onEvent(BMBaseWebViewActivity.this, eventId, AnalyticsTracker.formatLabel(label), pars);
            } else if (!StringUtils.isEmpty(eventId) && !StringUtils.isEmpty(label)) {
                TalkingDataSDK.onEvent(BMBaseWebViewActivity.this, eventId, AnalyticsTracker.formatLabel(label), null);
            } else if (!StringUtils.isEmpty(eventId)) {
                TalkingDataSDK.onEvent(BMBaseWebViewActivity.this, eventId, null);
            }
        }

        @JavascriptInterface
        public final void trackPageOn(String pageName) {
            // Ends the previous bridge-reported page before beginning the new one, so at most one
            // such page is open at a time. trackPage below does the same.
            if (lastStartedPage != null && !lastStartedPage.isEmpty()) {
                TalkingDataSDK.onPageEnd(BMBaseWebViewActivity.this, lastStartedPage);
            }
            TalkingDataSDK.onPageBegin(BMBaseWebViewActivity.this, pageName);
            lastStartedPage = pageName;
        }

        @JavascriptInterface
        public final void trackPage(String pageName) {
            if (lastStartedPage != null && !lastStartedPage.isEmpty()) {
                TalkingDataSDK.onPageEnd(BMBaseWebViewActivity.this, lastStartedPage);
            }
            TalkingDataSDK.onPageBegin(BMBaseWebViewActivity.this, pageName);
            lastStartedPage = pageName;
        }


        @JavascriptInterface
        public final void goContact(final String num) {
            // Only opens the dialer with the number filled in after the user confirms; no call is
            // placed.
            Dialog dialog = new AlertDialog.Builder(BMBaseWebViewActivity.this).setTitle("拨打电话").setPositiveButton(
                    "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intentPhoneCall = new Intent("android.intent.action.DIAL");
                            intentPhoneCall.setData(Uri.parse("tel:"
                                    + num));
                            startActivity(intentPhoneCall);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        @JavascriptInterface
        public final void goContacts() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The picked contact comes back under CONTACT_REQUEST_CODE and is sent to
                    // BanmaJSBridge.getContacts.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), CONTACT_REQUEST_CODE);
                }
            });
        }

        @JavascriptInterface
        public final void exitPage() {
            Logger.logInfo("H5", "exitPage");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });

        }

        @JavascriptInterface
        public final void openBrowser(final String url) {
            Logger.logInfo("H5", "openBrowser " + url);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes this page before handing the address to the system viewer.
                    finish();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });

        }

        @JavascriptInterface
        public final void callShare(String json) {
            Logger.logInfo("H5", "callShare " + json);
            // Stores the parsed share settings, then opens sharing without the dialog flag through
            // the onOpenShare hook.
            jsCallShareParams = JsonUtil.fromJson(json, JsonObject.class);
            runOnUiThread(() -> onOpenShare(false, jsCallShareParams));
        }

        @JavascriptInterface
        public final String getSystemInfoFromNative() {
            StringBuilder builder = new StringBuilder("{");
            // Returns "{}" unless logged in. Otherwise it returns {"system":{...}} with device,
            // OS, app version and analytics device id. This method is not limited to own hosts.
            if (isUserLogin()) {
                Map<String, Object> systemInfo = new HashMap<>();
                systemInfo.put("osType", Build.BRAND + " " + Build.MODEL);
                systemInfo.put("osVersion", "Android " + Build.VERSION.RELEASE);
                systemInfo.put("appVersion", AppUtils.getAppVersion());
                systemInfo.put("trackingVersion", "1.0.1");
                systemInfo.put("idfa", TalkingDataSDK.getDeviceId(BMApplication.getInstance()));
                return builder.append("\"system\":").append(BMGson.toJson(systemInfo)).append("}").toString();
            }
            return builder.append("}").toString();
        }

        @JavascriptInterface
        public final String getUserInfoFromNative() {
            StringBuilder builder = new StringBuilder("{");
            // User details, the session and remark names are returned only to a logged-in user on
            // an own-host page. Any other page gets "{}". birthDay and bmBirthday carry the same
            // value.
            if (isUserLogin() && isOwnHost(pageUrl)) {
                Map<String, Object> userInfo = new HashMap<>();
                BMUser user = AccountManager.getInstance().getUserValue();
                userInfo.put("id", user.getId());
                userInfo.put("position", user.getPosition());
                userInfo.put("nickName", user.getNickName());
                userInfo.put("gender", user.getGender());
                userInfo.put("avatar", user.getAvatar());
                userInfo.put("birthDay", user.getBmBirthday());
                userInfo.put("bmBirthday", user.getBmBirthday());
                userInfo.put("mobile", user.getMobile());
                userInfo.put("location", user.getLocation());
                userInfo.put("high", user.getHigh());
                userInfo.put("contactNumber", user.getContactNumber());
                userInfo.put("tag", user.getTag());
                userInfo.put("bmTrueName", user.getBmTrueName());
                userInfo.put("IDCardNumber", user.getIDCardNumber());
                userInfo.put("IDCardPhotoA", user.getIDCardPhotoA());
                userInfo.put("IDCardPhotoB", user.getIDCardPhotoB());
                userInfo.put("weight", user.getWeight());
                userInfo.put("bmEmail", user.getBmEmail());
                userInfo.put("photo", user.getPhoto());
                userInfo.put("needBindMobile", user.getNeedBindMobile());
                userInfo.put("remark", user.getRemark());
                userInfo.put("isIDCardNumberPass", user.getIsIDCardNumberPass());
                userInfo.put("isIDCardPhotoPass", user.getIsIDCardPhotoPass());
                userInfo.put("isPhotoPass", user.getIsPhotoPass());
                userInfo.put("status", user.getStatus());
                userInfo.put("loyaltyPoints", user.getLoyaltyPoints());
                userInfo.put("heavyFoot", user.getHeavyFoot());
                userInfo.put("sportAge", user.getSportAge());
                userInfo.put("createDate", user.getCreateDate());
                builder.append("\"user\":");
                builder.append(BMGson.toJson(userInfo));
                builder.append(",");
                builder.append("\"session\":");
                builder.append(BMGson.toJson(AccountManager.getInstance().getSessionValue()));
                builder.append(",");
                builder.append("\"remarkNames\":");
                builder.append(BMGson.toJson(AccountManager.getInstance().getRemarkNames()));
                builder.append("}");
            } else {
                builder.append("}");
            }
            return builder.toString();
        }

        @JavascriptInterface
        public final void oriEntationToLandscape(int isLandscape) {
            // 1 forces landscape. Any other value forces portrait and clears the system UI flags
            // set by hideTitleAndOrientation.
            if (isLandscape == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BMBaseWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BMBaseWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                    }
                });
            }
        }

        @JavascriptInterface
        public final void enableShare(final String param) {
            // hasScreenshot and contentWidth are optional keys. When they are absent, the previous
            // values are kept.
            jsEnableShareParams = JsonUtil.fromJson(param, JsonObject.class);
            if (jsEnableShareParams.get("hasScreenshot") != null) {
                hasScreenshot = jsEnableShareParams.get("hasScreenshot").getAsBoolean();
            }
            if (jsEnableShareParams.get("contentWidth") != null) {
                contentWidth = jsEnableShareParams.get("contentWidth").getAsInt();
            }
            Logger.logInfo("H5", "enableShare " + param);
            runOnUiThread(() -> setRightTitleButton(jsEnableShareParams));
        }

        //首先需要把bookmark和report分离出来，因为有可能属于bookmark了，但是没有report的情况
        @JavascriptInterface
        public final void enableMenuBar(final String param) {
            Logger.logInfo("H5", "enableMenuBar " + param);
            // A bookmark object must carry alreadyBookmarked, contentType, contentId, objType and
            // objId. A JSON null objType or objId keeps the earlier value. The report object needs
            // objType and objId on the same terms.
            bookmarkAndReportParams = BMGson.fromJson(param, JsonObject.class);
            if (null != bookmarkAndReportParams.get("createUserId")) {
                createUserId = bookmarkAndReportParams.get("createUserId").getAsString();
            }
            if (null != bookmarkAndReportParams.get("bookmark")) {
                bookmark = bookmarkAndReportParams.get("bookmark").getAsJsonObject();
                alreadyBookmarked = bookmark.get("alreadyBookmarked").getAsBoolean();
                contentType = bookmark.get("contentType").getAsString();
                contentId = bookmark.get("contentId").getAsString();
                if (!bookmark.get("objType").isJsonNull()) {
                    bookmarkObjType = bookmark.get("objType").getAsString();
                }
                if (!bookmark.get("objId").isJsonNull()) {

                    bookmarkObjId = bookmark.get("objId").getAsString();
                }
            }
            if (null != bookmarkAndReportParams.get("report")) {
                report = bookmarkAndReportParams.get("report").getAsJsonObject();
                if (!report.get("objType").isJsonNull()) {

                    reportObjType = report.get("objType").getAsString();
                }
                if (!report.get("objId").isJsonNull()) {

                    reportObjId = report.get("objId").getAsString();
                }
            }
            runOnUiThread(() -> setBookmarkReportButton());
        }

        @JavascriptInterface
        public final void hideTitleBar(final int show) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 0 shows the action bar and every other value hides it, whatever the method
                    // name suggests.
                    if (show == 0) {
                        Logger.logError("ooxx", "强制要显示");
                        getSupportActionBar().show();
                    } else {
                        Logger.logError("ooxx", "强制要隐藏");
                        getSupportActionBar().hide();
                    }
                }
            });
        }

        @JavascriptInterface
        public final void enablePCHintButton() {
            runOnUiThread(() -> showPCHintButton());
        }

        @JavascriptInterface
        public final void disableShare() {
            Logger.logInfo("H5", "disableShare");
            // Removes the share button that setRightTitleButton or checkRightShare added under id
            // "1001".
            runOnUiThread(() -> getTitleBar().removeRightButton("1001"));
        }


        @JavascriptInterface
        public final void disableCommentFeature() {
            Logger.logInfo("H5", "disableCommentFeature");
            runOnUiThread(() -> commentLayout.setVisibility(View.GONE));
        }

        /**
         * @param param 处理点赞，评论
         */
        @JavascriptInterface
        public final void enableCommentFeatureV2(final String param) {
            Logger.logInfo("H5", "enableCommentFeatureV2 " + param);
            // Stores the settings and starts WorkThread, which immediately posts its work to the
            // UI thread.
            commentFeature = BMGson.fromJson(param, JsonObject.class);
            new WorkThread().start();
        }

        @JavascriptInterface
        public final void showAt(final String param) {
            Logger.logInfo("H5", "showAt " + param);
            // The reply prefix is kept in curAtNickName so the send handler can strip it from the
            // typed text.
            curAtNickName = "回复 " + param;
            // contentType must already have been set by enableMenuBar or the comment feature.
            // Articles open the reply screen with subjectId instead of using the inline box.
            if (contentType.equals("article")) {
                Bundle extras = new Bundle();
                extras.putString("subjectId", subjectId);
                gotoActivity(Intent.ACTION_VIEW, "banmabang://commentreply", extras);
            }
            if (comment != null) {
                runOnUiThread(() -> {
                    if (isUserLogin()) {
                        if (contentType.equals("article")) {
                            comment.setHint("  发表你的观点...");
                            comment.setText("");
                        } else {
                            comment.setHint(curAtNickName);
                            comment.requestFocus();
                            // For non-article content, the reply hint is set and the keyboard
                            // toggled open. A logged-out user is sent to login.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    } else {
                        gotoLogin();
                    }
                });
            }
        }

        @JavascriptInterface
        public final void showShotBar() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    prepareScreenShot();
                }
            });
        }

        @JavascriptInterface
        public final void trackPageBegin(String pageName) {
            Logger.logInfo("H5", "trackPageBegin " + pageName);
            if (!StringUtils.isEmpty(pageName)) {
                // Remembered so onBackPressed and canOpenAcitivityByUrl can end it when leaving.
                pageNameForTCA = pageName;
                TalkingDataSDK.onPageBegin(BMBaseWebViewActivity.this, pageName);
            }
        }

        @JavascriptInterface
        public final void trackPageEnd(String pageName) {
            Logger.logInfo("H5", "trackPageEnd " + pageName);
            if (!StringUtils.isEmpty(pageName)) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page is ending, so title buttons, bookmark data, the screenshot flag
                        // and comment settings are cleared on the UI thread before the analytics
                        // end event.
                        if (getSupportActionBar().isShowing()) {
                            getTitleBar().removeAllRightButtons();
                        }
                        bookmarkAndReportParams = null;
                        hasScreenshot = false;
                        commentFeature = null;
                    }
                });
                TalkingDataSDK.onPageEnd(BMBaseWebViewActivity.this, pageName);
            }
        }

        @JavascriptInterface
        public final void sendBroadcast(String param) {
            Logger.logInfo("H5", "sendBroadcast " + param);
            intentData = JsonUtil.fromJson(param, JsonObject.class);
            // The "action" key is required. Its value is passed to the sendWebBroadcast hook on
            // the UI thread.
            final String action = intentData.get("action").getAsString();
            if (!StringUtils.isEmpty(action)) {
                runOnUiThread(() -> sendWebBroadcast(action));
            }
        }

        @JavascriptInterface
        public final void setAt(final String param) {
            Logger.logInfo("H5", "setAt " + param);
            // Sets the reply hint and empties the box without focusing it or showing the keyboard.
            curAtNickName = "回复 " + param;
            if (comment != null) {
                runOnUiThread(() -> {
                    comment.setHint(curAtNickName);
                    comment.setText("");
                });
            }
        }

        @JavascriptInterface
        public final void setTitle(final String param) {
            Logger.logInfo("H5", "setTitle " + param);
            runOnUiThread(() -> {
                BMBaseWebViewActivity.this.setTitle(param);
                setTitleIsShow();
            });
        }

        @JavascriptInterface
        public final void viewImages(String json) {
            // Expects {"currentIndex":n,"imageUrls":[...]}. It builds parallel lists with empty
            // tags and ids, opens the gallery at index n with a fade, and logs an event.
            final JsonObject data = JsonUtil.fromJson(json, JsonObject.class);
            runOnUiThread(() -> {
                final int mPosition = data.get("currentIndex").getAsInt();
                final ArrayList<String> photoUrls;
                final ArrayList<String> photoTags;
                Bundle bundle = new Bundle();
                ArrayList<String> urls = JsonUtil.fromJsonElementToken(data.get("imageUrls"), new TypeToken<ArrayList<String>>() {
                });
                photoTags = new ArrayList<>();
                ArrayList<BMTeamPhotoModel> photoList = new ArrayList<>();
                photoUrls = new ArrayList<>();
                for (String url : urls) {
                    photoTags.add("");
                    photoUrls.add(url);
                    BMTeamPhotoModel title = new BMTeamPhotoModel();
                    title.setUrl(url);
                    title.setId("");
                    photoList.add(title);
                }
                BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList<>(photoList), photoUrls, photoTags, null, mPosition, false, false, false, true, 0);
                overridePendingTransition(R.anim.fade_in, R.anim.hold);
                TalkingDataSDK.onEvent(BMBaseWebViewActivity.this, "teamdetail_pic", null);
            });
        }
    }

    /**
     * 通过 DSBridge 提供给H5的接口
     */
    public final class DsBridgeApi {

        /**
         * Private so only the outer activity creates it. DSBridge passes each argument as an
         * Object, and the methods below call toString and parse it as JSON where needed.
         */
        private DsBridgeApi() {
        }

        @JavascriptInterface
        public final void goLogin(Object o) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BMBaseWebViewActivity.this.gotoLogin();
                }
            });
        }

        @JavascriptInterface
        public final void CreateLiveBroadcastOrder(Object o) {
            // Needs an "orderId" key and an own-host page. The next two methods do exactly the
            // same under other names.
            JsonObject kvObj = JsonUtil.fromJson(o.toString(), JsonObject.class);
            if (kvObj.has("orderId") && isOwnHost(pageUrl)) {
                String orderIdStr = kvObj.get("orderId").getAsString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BMBaseRouter.BMPayChannelActivity(orderIdStr, url);
                    }
                });
            }
        }

        @JavascriptInterface
        public final void createLiveBroadcastOrder(Object o) {
            JsonObject kvObj = JsonUtil.fromJson(o.toString(), JsonObject.class);
            if (kvObj.has("orderId") && isOwnHost(pageUrl)) {
                String orderIdStr = kvObj.get("orderId").getAsString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BMBaseRouter.BMPayChannelActivity(orderIdStr, url);
                    }
                });
            }
        }

        @JavascriptInterface
        public final void createTechStatsOrder(Object o) {
            JsonObject kvObj = JsonUtil.fromJson(o.toString(), JsonObject.class);
            if (kvObj.has("orderId") && isOwnHost(pageUrl)) {
                String orderIdStr = kvObj.get("orderId").getAsString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BMBaseRouter.BMPayChannelActivity(orderIdStr, url);
                    }
                });
            }
        }

        @JavascriptInterface
        public final void goVipTeam(Object o) {
            JsonObject kvObj = JsonUtil.fromJson(o.toString(), JsonObject.class);
            // Sending the after-pay broadcast makes mReceiver finish this page before the team
            // detail screen opens.
            if (kvObj.has("teamId")) {
                String teamId = kvObj.get("teamId").getAsString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcastHelper.getInstance(BMBaseWebViewActivity.this)
                                .sendBroadcast(new Intent("cn.solnoto.banma.GOTO_TEAM_DETAIL_AFTER_PAY"));
                        BMBaseRouter.BMTeamDynamicDetailActivity(teamId, 0, null, false, null, null, false);
                    }
                });
            }
        }

        @JavascriptInterface
        public final void exitPage(Object o) {
            Logger.logInfo("H5", "exitPage");
            runOnUiThread(() -> {
                finish();

            });

        }

        @JavascriptInterface
        public final void callShare(Object param) {
            Logger.logInfo("JsApi H5", "callShare " + param);
            String json = param.toString();
            jsCallShareParams = JsonUtil.fromJson(json, JsonObject.class);
            runOnUiThread(() -> onOpenShare(false, jsCallShareParams));
        }

        @JavascriptInterface
        public final void callShare2(Object param) {
            Logger.logInfo("JsApi H5", "callShare " + param);
            String json = param.toString();
            jsCallShareParams = JsonUtil.fromJson(json, JsonObject.class);
            runOnUiThread(() -> {
                // Requires title, abstract, image, link and link2 keys and shows the two-link
                // share dialog with them.
                String title = jsCallShareParams.get("title").getAsString();
                String abstra = jsCallShareParams.get("abstract").getAsString();
                String iconUrl = jsCallShareParams.get("image").getAsString();

                String link = jsCallShareParams.get("link").getAsString();
                String link2 = jsCallShareParams.get("link2").getAsString();

                BMTeamDataShareDialog2 shareDialog2 = new BMTeamDataShareDialog2(BMBaseWebViewActivity.this, title, abstra, iconUrl, link, link2);
                shareDialog2.show();
            });
        }

        @JavascriptInterface
        public final void disableShare(Object o) {
            Logger.logInfo("JsApi H5", "disableShare");
            runOnUiThread(() -> getTitleBar().removeRightButton("1001"));
        }

        @JavascriptInterface
        public final void setTitleDark(Object o) {
            runOnUiThread(() -> {
                // The light status-bar flag needs API 23, so older devices ignore the call. A
                // "dark" value above 0 gives black text on white with dark status icons; otherwise
                // grey text on near-black with light icons.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    JsonObject jsonObject = JsonUtil.fromJson(o.toString(), JsonObject.class);
                    View decorView = getWindow().getDecorView();
                    int vis = decorView.getSystemUiVisibility();

                    if (jsonObject.get("dark").getAsInt() > 0) {
                        setTitleColor(0xff000000);
                        getTitleBar().setContainerBackgroundColor(0xFFFFFFFF);

                        vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        getWindow().setStatusBarColor(Color.WHITE);
                    } else {
                        setTitleColor(0xffB0B0B0);
                        getTitleBar().setContainerBackgroundColor(0xFF191919);

                        vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        getWindow().setStatusBarColor(Color.BLACK);
                    }
                    decorView.setSystemUiVisibility(vis);
                }
            });
        }

        @JavascriptInterface
        public final void shareWebCapture(Object param) {
            jsCallShareParams = JsonUtil.fromJson(param.toString(), JsonObject.class);
            runOnUiThread(() -> {
                // Needs storage permission first. A hidden 100 dp capture view renders url with
                // cardId inside content_view, and its bitmap goes to a chat friend, the timeline
                // or the gallery according to "type". An unknown type only dismisses the dialog.
                PermissionHelper.getInstance().request(BMBaseWebViewActivity.this, new PermissionCallback() {
                    @Override
                    public void agreePermission() {
                        showProgressDialog("图片准备中...");
                        String urlStr = jsCallShareParams.get("url").getAsString();
                        String cardId = jsCallShareParams.get("cardId").getAsString();
                        String type = jsCallShareParams.get("type").getAsString();
                        BMInvisiableCaptureWebView captureView = new BMInvisiableCaptureWebView(BMBaseWebViewActivity.this, urlStr, cardId, (Bitmap b) -> {
                            if ("friend".equals(type)) {
                                shareUtil.shareImageLocal(b, SHARE_MEDIA.WEIXIN);
                            } else if ("file".equals(type)) {
                                saveImageToGallery(b);
                                showToast("请在 相册 中查看");
                            } else if ("timeline".equals(type)) {
                                shareUtil.shareImageLocal(b, SHARE_MEDIA.WEIXIN_CIRCLE);
                            }
                            dismissDialog();
                        });
                        ((ViewGroup) findViewById(R.id.content_view))
                                .addView(captureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(100.0f)));


                    }

                    @Override
                    public void disagreePermission() {
                        PermissionHelper.getInstance().showSettingsHint("\n在设置>应用>示例应用>权限中开启，以正常使用该功能。");
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            });
        }

        @JavascriptInterface
        public final void enableShare(Object renderStr) {
            // Same parsing as the legacy enableShare, minus the log line.
            jsEnableShareParams = JsonUtil.fromJson(renderStr.toString() , JsonObject.class);
            if (jsEnableShareParams.get("hasScreenshot") != null) {
                hasScreenshot = jsEnableShareParams.get("hasScreenshot").getAsBoolean();
            }
            if (jsEnableShareParams.get("contentWidth") != null) {
                contentWidth = jsEnableShareParams.get("contentWidth").getAsInt();
            }
            runOnUiThread(() -> setRightTitleButton(jsEnableShareParams));
        }

        //首先需要把bookmark和report分离出来，因为有可能属于bookmark了，但是没有report的情况
        @JavascriptInterface
        public final void enableMenuBar(Object renderStr) {
            // Same field rules as the legacy enableMenuBar, with the JSON taken from the object's
            // text.
            Logger.logInfo("JsApi H5", "enableMenuBar " + renderStr);
            bookmarkAndReportParams = JsonUtil.fromJson(renderStr.toString(), JsonObject.class);
            if (null != bookmarkAndReportParams.get("createUserId")) {
                createUserId = bookmarkAndReportParams.get("createUserId").getAsString();
            }
            if (null != bookmarkAndReportParams.get("bookmark")) {
                bookmark = bookmarkAndReportParams.get("bookmark").getAsJsonObject();
                alreadyBookmarked = bookmark.get("alreadyBookmarked").getAsBoolean();
                contentType = bookmark.get("contentType").getAsString();
                contentId = bookmark.get("contentId").getAsString();
                if (!bookmark.get("objType").isJsonNull()) {
                    bookmarkObjType = bookmark.get("objType").getAsString();
                }
                if (!bookmark.get("objId").isJsonNull()) {

                    bookmarkObjId = bookmark.get("objId").getAsString();
                }
            }
            if (null != bookmarkAndReportParams.get("report")) {
                report = bookmarkAndReportParams.get("report").getAsJsonObject();
                if (!report.get("objType").isJsonNull()) {

                    reportObjType = report.get("objType").getAsString();
                }
                if (!report.get("objId").isJsonNull()) {

                    reportObjId = report.get("objId").getAsString();
                }
            }

            runOnUiThread(() -> setBookmarkReportButton());
        }

        @JavascriptInterface
        public final void hideTitleBar(Object o) {
            runOnUiThread(() -> {
                // The argument's text is parsed as an integer. "0" shows the action bar and any
                // other number hides it.
                if (Integer.parseInt(o.toString()) == 0) {
                    Logger.logError("ooxx", "强制要显示");
                    getSupportActionBar().show();
                } else {
                    Logger.logError("ooxx", "强制要隐藏");
                    getSupportActionBar().hide();
                }
            });
        }

        @JavascriptInterface
        public final void sendPassport(final Object param) {
            Logger.logInfo("JsApi H5", "sendPassport：" + param);
            // Only an own-host page may replace the session id. The profile is then refreshed, and
            // on success the account is re-initialised and a login-success broadcast is sent.
            if (param != null && isOwnHost(pageUrl)) {
                AccountManager.getInstance().setSessionId(String.valueOf(param));
                AccountManager.getInstance().refreshProfile(new AccountManager.LoginCallback() {
                    @Override
                    public void onLoginFailure(String errorMsg) {
                        dismissDialog();
                        showToast(errorMsg);
                    }

                    @Override
                    public void onLoginSuccess(boolean first) {
                        dismissDialog();
                        AccountManager.initAccount();
                        LocalBroadcastHelper.getInstance(BMBaseWebViewActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.USER_LOGIN_SUCCESS"));
                    }
                });
            }
        }

        @JavascriptInterface
        public final void setTitle(Object param) {
            // Accepts a plain title or a JSON object. For example, {"title":"Team"} shows "Team",
            // while plain text is shown as given.
            String title = param != null ? param.toString() : "";
            if (title.startsWith("{")) {
                Map<String, Object> jsonMap = JsonUtil.fromJson(title, HashMap.class);
                title = (String) jsonMap.get("title");
            }
            String finalTitle = title;
            runOnUiThread(() -> {
                BMBaseWebViewActivity.this.setTitle(finalTitle);
                setTitleIsShow();
            });
        }

        @JavascriptInterface
        public final void goWeappPage(Object renderStr) {
            JsonObject jsonObject = JsonUtil.fromJson(renderStr.toString(), JsonObject.class);
            // The page supplies both the mini-program user name and the path, unlike the bmmini
            // scheme, which uses a fixed user name.
            String userName = jsonObject.get("userName").getAsString();
            String path = jsonObject.get("path").getAsString();
            Logger.logInfo("H5", "goWeappPage " + renderStr);
            runOnUiThread(() -> {
                if (iwxapi == null) {
                    regToWx();
                }
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;  //小程序原始id
                req.path = path;            //拉起小程序页面的可带参路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                iwxapi.sendReq(req);
            });
        }


        @JavascriptInterface
        public final void viewImages(Object json) {
            final JsonObject data = JsonUtil.fromJson(json.toString(), JsonObject.class);
            runOnUiThread(() -> {
                final int mPosition = data.get("currentIndex").getAsInt();
                final ArrayList<String> photoUrls;
                final ArrayList<String> photoTags;

                ArrayList<String> urls = JsonUtil.fromJsonElementToken(data.get("imageUrls"), new TypeToken<ArrayList<String>>() {
                });
                photoTags = new ArrayList<>();
                ArrayList<BMTeamPhotoModel> photoList = new ArrayList<>();
                photoUrls = new ArrayList<>();
                for (String url : urls) {
                    photoTags.add("");
                    photoUrls.add(url);

                    BMTeamPhotoModel title1 = new BMTeamPhotoModel();
                    title1.setUrl(url);
                    title1.setId("");
                    photoList.add(title1);
                }
                BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList<>(photoList), photoUrls, photoTags, null, mPosition, false, false, false, true, 0);
                overridePendingTransition(R.anim.fade_in, R.anim.hold);
                TalkingDataSDK.onEvent(BMBaseWebViewActivity.this, "teamdetail_pic", null);
            });
        }

        @JavascriptInterface
        public final void viewPlayerCard(Object url) {
            final JsonObject data = JsonUtil.fromJson(url.toString(), JsonObject.class);
            // Needs storage permission. The image directories are created before the image at
            // "url" is downloaded and saved to the gallery.
            String playCardUrl = data.get("url").getAsString();
            runOnUiThread(() -> {
                PermissionHelper.getInstance().request(BMBaseWebViewActivity.this, new PermissionCallback() {
                    @Override
                    public void agreePermission() {
                        ImageUploadUtil.createImageDirs();
                        saveImageToGallery(playCardUrl);
                    }

                    @Override
                    public void disagreePermission() {
                        PermissionHelper.getInstance().showSettingsHint("\n在设置>应用>示例应用>权限中开启，以正常使用该功能。");
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            });
        }

        @JavascriptInterface
        public final void showShotBar(Object o) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    prepareScreenShot();
                }
            });
        }
    }

    /**
     * 处理点赞、评论数据
     */
    public final class WorkThread extends Thread {

        /**
         * Private so only enableCommentFeatureV2 starts it.
         */
        private WorkThread() {
        }

        @Override
        public void run() {
            // Everything runs on the UI thread, so this thread only serves to hop there.
            runOnUiThread(() -> {
                if (comment == null) {
                    comment = (EditText) findViewById(R.id.comment);
                }
                if (url.contains("article-detail")) {
                    comment.setHint(" 添加答案...");
                }

                // alreadyLike and likeCount are optional. targetId, contentType, objType and objId
                // must be present, though objType and objId may be JSON null.
                if (null != commentFeature.get("alreadyLike")) {
                    alreadyLike = commentFeature.get("alreadyLike").getAsBoolean();
                }
                if (null != commentFeature.get("likeCount")) {
                    likeCount = commentFeature.get("likeCount").getAsInt();
                }
                targetId = commentFeature.get("targetId").getAsString();
                contentType = commentFeature.get("contentType").getAsString();
                // Article content and logged-out users get a box that does not take touch focus,
                // so tapping it does not raise the keyboard.
                if (contentType.equals("article")) {
                    comment.setFocusableInTouchMode(false);
                } else if (!isUserLogin()) {//如果未登录
                    comment.setFocusableInTouchMode(false);
                } else
                    comment.setFocusableInTouchMode(true);
                if (!commentFeature.get("objType").isJsonNull()) {
                    objType = commentFeature.get("objType").getAsString();
                }
                if (!commentFeature.get("objId").isJsonNull()) {

                    objId = commentFeature.get("objId").getAsString();
                }
                tvLikeCount.setText(likeCount + "");
                llZan.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);

                if (alreadyLike) {
                    ivZan.setImageResource(R.drawable.content_bar_icon_like_red);
                } else {
                    ivZan.setImageResource(R.drawable.content_bar_icon_like);
                }
                // The send listener is attached only once and reads comment, curAtNickName and the
                // login state at click time, so later calls reuse it.
                if (commentBtn == null) {
                    commentBtn = findViewById(R.id.comment_btn);
                    commentBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isUserLogin()) {
                                // Removes the reply prefix, then escapes for a double-quoted
                                // script string. For example, with curAtNickName "回复 Tom", text
                                // "回复 Tom hi "x"" becomes " hi \"x\"".
                                String content = comment.getText().toString().replace(curAtNickName, "");
                                content = content.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
                                webView.loadUrl("javascript:BanmaJSBridge.sendComment(\"" + content + "\")");
                                comment.setText("");
                                InputMethodManager inputManager = (InputMethodManager) comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(comment.getWindowToken(), 0);
                                tcAgentCommentBtn();
                            } else {
                                gotoLogin();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 保存图片到相册
     */
    public final void saveImageToGallery(Bitmap bmp) {
        // Writes a JPEG at quality 100 named "<millis>.jpg" into the camera directory. mkdir
        // creates only the last directory level.
        File appDir = new File(StoragePaths.cameraDir);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // A write failure is only printed; the media scan broadcast is still sent.
            e.printStackTrace();
        }
        // 告诉媒体库
        Intent intentBC = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath())));
        // The media scanner broadcast makes the new file show up in the gallery.
        this.sendBroadcast(intentBC);
    }

    public final void saveImageToGallery(String url) {
        showProgressDialog("请稍候...", false);
        // Requests a sized variant of the image. A non-cancelable progress dialog stays up until
        // loading completes, fails or is cancelled.
        url = ServerConfig.getSizedImageUrlMode1(url, 5);
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                ToastUtil.show("存储出错");
                dismissDialog();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtil.show("存储出错");
                dismissDialog();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                dismissDialog();
                // Saving happens in the loader's completion callback, after the dialog is
                // dismissed.
                saveImageToGallery(loadedImage);
                showToast("请在 相册 中查看");
            }
        });
    }

}
