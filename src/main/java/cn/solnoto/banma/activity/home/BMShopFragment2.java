/*
 * Hosts the shop web pages in a WebView that the fragment builds in code and can rebuild. A
 * JavaScript bridge named "Android" lets the page ask for payment, customer-service chat, login,
 * sharing and cached navigation data. The WebViewClient hands app deep links and payment-app URLs
 * to other activities. Local broadcasts about login, logout and page switches reload the page or
 * load another shop URL, and logout replaces the whole WebView. Image uploads go out through
 * startActivityForResult and come back in onActivityResult, which answers the callback the page is
 * waiting on.
 */
package cn.solnoto.banma.activity.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.solnoto.banma.bmshare.util.BMUMShareUtil;
import cn.solnoto.bmbase.ui.BaseFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.AppUtils;
import app.common.JsonUtil;
import app.common.Logger;
import app.common.StringUtils;

import app.net.ServerConfig;

import app.util.ShopHelper;
import util.ToastUtil;
import app.util.DeepLinkRouter;
import app.util.AccountManager;

import java.util.HashMap;
import java.util.Map;

import broadcast.LocalBroadcastHelper;

public class BMShopFragment2 extends BaseFragment {
    private static final String TAG = "BMShopFragment2";

    private WebView mWebView;
    private FrameLayout mContainer;

    /**
     * One request code is shared by both chooser paths and is checked in onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 100;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Holds the pending onShowFileChooser callback until onActivityResult answers it once and
     * clears it.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is the fragment's root view, so createWebView can swap WebViews in and out
        // without changing the fragment's view.
        mContainer = new FrameLayout(getContext());
        createWebView();
        return mContainer;
    }

    private void createWebView() {
        // On a second call (logout), the old WebView is detached and its bridge and client are
        // removed so it can no longer call back into this fragment. A fresh WebView with empty
        // back history is then built.
        if (mWebView != null) {
            ViewGroup viewParent = (ViewGroup) mWebView.getParent();
            if (viewParent != null) {
                viewParent.removeView(mWebView);
            }
            mWebView.removeJavascriptInterface("Android");
            mWebView.setWebViewClient(null);
            mWebView = null;
        }

        mWebView = new WebView(getContext());
        // Page scripts reach the Bridge as window.Android. Only its @JavascriptInterface methods
        // are callable.
        mWebView.addJavascriptInterface(new Bridge(), "Android");
        WebSettings settings = mWebView.getSettings();
        settings.setLoadsImagesAutomatically(true);

        // Compatibility mode lets an HTTPS page load some HTTP resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setDomStorageEnabled(true);
        //设置是否允许WebView使用File协议
        settings.setAllowFileAccess(true);

        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置是否执行js脚本运行
        settings.setJavaScriptEnabled(true);
        //设置使用内置的缩放机制
        settings.setBuiltInZoomControls(true);
        //设置是否允许通过相对路径或者绝对路径等访问其他文件
        settings.setAllowFileAccessFromFileURLs(false);

        mWebView.setWebViewClient(new MyWebClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // MATCH_PARENT makes the WebView fill the container returned by onCreateView.
        mContainer.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final class MyWebChromeClient extends WebChromeClient {

        private MyWebChromeClient() {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true means the app takes the callback and must answer it; onActivityResult
            // does so.
            openFileChooserImplForAndroid5(filePathCallback);
            return true;
        }

        /**
         * Image-only chooser on the same request code; the single-Uri callback it gets is kept in
         * mUploadMessage.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            BMShopFragment2.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
            mUploadMessageForAndroid5 = uploadMsg;
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            // Wraps the image picker in a system chooser so the user can pick which app provides
            // the file.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

            BMShopFragment2.this.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for other request codes go only to super.
        if (requestCode != FILECHOOSER_RESULTCODE) {
            return;
        }
        if (null == mUploadMessageForAndroid5) return;
        // A cancelled pick still answers with null, so the page's file input is released and can
        // be opened again.
        if (resultCode != Activity.RESULT_OK) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
            return;
        }
        // A successful result that carries no data answers with an empty array instead of null.
        Uri result = intent == null ? null : intent.getData();
        if (result != null) {
            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
        } else {
            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
        }
        // Cleared so that no later result is delivered to the same callback.
        mUploadMessageForAndroid5 = null;
    }

    /**
     * When the WebView has history, back navigation is handed to the page script
     * window.appNavigateBack and true is returned. The WebView's own goBack is never called here.
     * Otherwise false is returned, so the caller handles back itself.
     */
    public final boolean onBackPress() {
        if (mWebView.canGoBack()) {
            mWebView.evaluateJavascript("window.appNavigateBack();", value -> {
                Logger.logDebug("ooxx", "返回操作后:" + value);
            });
            return true;
        }
        return false;
    }

    /**
     * Opens a WeChat customer-service chat for the given corp id and URL. The app is registered
     * with the WeChat open SDK before the request is sent.
     */
    private void directShareMini(String corpId, String url) {
        String WECHAT_APPID = "YOUR_WECHAT_APP_ID";
        IWXAPI api;
        api = WXAPIFactory.createWXAPI(getContext(), WECHAT_APPID, true);
        api.registerApp(WECHAT_APPID);
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = corpId; // 企业ID
        req.url = url; // 客服URL
        api.sendReq(req);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        LocalBroadcastHelper.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receiver is registered only after the first load, because every action it handles
        // uses mWebView.
        mWebView.loadUrl(ShopHelper.getShopUrl(false));
        IntentFilter filter = new IntentFilter("cn.solnoto.banma.USER_LOGIN_SUCCESS");
        filter.addAction("cn.solnoto.banma.LOGIN_OUT_SUCCESS");
        filter.addAction("cn.solnoto.banma.SWITCH_CART_PAGE");
        filter.addAction("cn.solnoto.banma.SWITCH_SHOP_PAGE");
        filter.addAction("cn.solnoto.banma.SWITCH_ORDER_PAGE");
        LocalBroadcastHelper.getInstance(getContext()).registerReceiver(mReceiver, filter);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On app login, the shop login runs first. On success, cookies are synced and the page
            // is reloaded so it sees the logged-in session. A failure only shows a toast.
            if ("cn.solnoto.banma.USER_LOGIN_SUCCESS".equals(intent.getAction())) {
                ShopHelper.login(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ShopHelper.syncCookies(null);
                        mWebView.reload();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show("登录商城失败,请稍候再试");
                    }
                });
            } else if ("cn.solnoto.banma.SWITCH_CART_PAGE".equals(intent.getAction())) {
                // The cart and order pages sync cookies before loading; the shop page loads
                // without syncing.
                ShopHelper.syncCookies(null);
                mWebView.loadUrl(ShopHelper.getCartUrl());
            } else if ("cn.solnoto.banma.SWITCH_SHOP_PAGE".equals(intent.getAction())) {
                String url = ShopHelper.getShopUrl(false);
                mWebView.loadUrl(url);
            } else if ("cn.solnoto.banma.SWITCH_ORDER_PAGE".equals(intent.getAction())) {
                ShopHelper.syncCookies(null);
                mWebView.loadUrl(ShopHelper.getOrderUrl());
            } else if ("cn.solnoto.banma.LOGIN_OUT_SUCCESS".equals(intent.getAction())) {
                // Logout builds a new WebView so the old page and its history are discarded before
                // the home URL loads.
                createWebView();
                mWebView.loadUrl(ShopHelper.getHomeUrl());
            }
        }
    };


    public final class MyWebClient extends WebViewClient {
        private MyWebClient() {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // QQ chat links are sent to an external activity when the package com.tencent.mobileqq
            // is installed. Returning null still lets the WebView handle the request itself.
            if (url.startsWith("mqqwpa:") && AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return null;
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logDebug(TAG, url);
            // App deep links go to DeepLinkRouter. Returning true stops the WebView from loading
            // them.
            if (url.startsWith("banmabang://")) {
                DeepLinkRouter.open(getContext(), url);
                return true;
            }
            // A URL containing platformapi/startapp is parsed as an intent: URI. Clearing the
            // component and selector and adding BROWSABLE make it resolve by action and data among
            // browsable activities. Failures are only logged, and true is returned either way so
            // the WebView never loads the URL.
            if (url.toLowerCase().contains("platformapi/startapp")) {
                try {
                    Logger.logDebug("ooxx", "等待支付返回");
                    Intent intent;
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    Logger.logInfo("alipay", "start intent = " + intent.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logInfo("alipay", "error " + e.getMessage());
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.show("请安装微信最新版！");
                }
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load rather than continuing it.
            handler.cancel();
        }
    }

    /**
     * Bridge methods run on a WebView-owned thread, not the main thread, which is why each UI step
     * is posted to mWebView.
     */
    public final class Bridge {

        private Bridge() {
        }

        @JavascriptInterface
        public void openAppPay(final String jsonStr) {
            Logger.logDebug(TAG, "openAppPay: =>> " + jsonStr);
            // The JSON is parsed into an untyped HashMap, and values are read by key with
            // toString.
            Map data = JsonUtil.fromJson(jsonStr, HashMap.class);

            mWebView.post(() -> {
                // For the wechat type, mweb_url is loaded with a referer header for the shop
                // domain. If the URL has no redirect_url, a fixed encoded one is appended.
                String type = data.get("type").toString();
                if ("wechat".equals(type)) {
                    String url = data.get("mweb_url").toString();
                    if (!url.contains("redirect_url")) {
                        url += "&redirect_url=https%3a%2f%2fwww.shop-platform.example%2fh5%2fpages%2fzfbPayPage%2findex%3fshop_id%3d90396";
                    }
                    Map<String, String> header = new HashMap<>();
                    header.put("referer", "https://www.shop-platform.example");
                    mWebView.loadUrl(url, header);
                } else if ("alipay".equals(type)) {
                    ToastUtil.show("暂不支持支付宝");
                    // The alipay type is refused with a toast, and the page is reloaded.
                    mWebView.reload();
                } else {
                    ToastUtil.show("不支持的支付方式");
                }
            });
        }


        @JavascriptInterface
        public void openWxKf(final String jsonStr) {
            Logger.logDebug(TAG, "openWxKf: =>> " + jsonStr);
            Map data = JsonUtil.fromJson(jsonStr, HashMap.class);
            // Values are read on the bridge thread; only the SDK call is posted.
            String corpId = data.get("corpId").toString();
            String url = data.get("url").toString();
            mWebView.post(() -> directShareMini(corpId, url));
        }

        @JavascriptInterface
        public void logOut() {
            Logger.logDebug(TAG, "logOut");
        }

        @JavascriptInterface
        public void openNavLogin() {
            // If the user is logged into the app, the shop login runs, then the page reloads with
            // synced cookies. History is cleared 500 ms later so back navigation does not return
            // to pages from before login. If the user is not logged in, gotoLogin is posted to the
            // main thread.
            if (AccountManager.getInstance().isLoggedIn()) {
                ShopHelper.login(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ShopHelper.syncCookies(null);
                        mWebView.reload();
                        mWebView.postDelayed(() -> {
                            mWebView.clearHistory();
                        }, 500);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show("登录商城失败,请稍候再试");
                    }
                });
            } else {
                mWebView.post(() -> gotoLogin());
            }
            Logger.logDebug(TAG, "openNavLogin");
        }

        @JavascriptInterface
        public void closeWebView(String jsonStr) {
            Logger.logDebug(TAG, "closeWebView: =>> " + jsonStr);
            mWebView.post(() -> {
                // Closing from the page loads the shop home URL in the same WebView instead of
                // removing it.
                mWebView.loadUrl(ShopHelper.getHomeUrl());
            });
        }

        @JavascriptInterface
        public void getCProxyFlag(String jsonStr) {
            Logger.logDebug(TAG, "getCProxyFlag: =>> " + jsonStr);
        }

        @JavascriptInterface
        public void openNavShare(String jsonStr) {
            Logger.logDebug(TAG, "openNavShare: =>> " + jsonStr);
            Map data = JsonUtil.fromJson(jsonStr, HashMap.class);
            // A missing type becomes "", which falls through to the default branch.
            String type = data.get("type") == null ? "" : data.get("type").toString();
            String imgSrc = data.get("imgSrc").toString();
            if (StringUtils.isEmpty(imgSrc)) {
                imgSrc = "https://images.cdn-assets.example/bm_shop_share.png";
            }
            String url = data.get("linkUrl").toString();
            StringBuilder description = new StringBuilder();
            String title = "";
            // The flash-sale type ("秒杀") uses the page's title and the server-configured price
            // text, with literal \n turned into newlines. The single-item type ("单品") truncates
            // the price, so "59.9" becomes 59. Any other type ignores the page's link and uses
            // ShopHelper's share URL with a generic title.
            if ("秒杀".equals(type)) {
                title = data.get("title").toString();
                description.append(ServerConfig.getInstance().getYzKillPrice().replace("\\n","\n"));
                imgSrc = "https://images.cdn-assets.example/bm_shop_kill.jpg";
            } else if ("单品".equals(type)) {
                int price = Double.valueOf(data.get("price").toString()).intValue();
                title = "[斑马邦好货]" + data.get("title");
                description.append("低至￥").append(price).append("\n正品最低·秒抢>>");
            } else {
                title = "斑马邦装备好货";
                url = ShopHelper.getShareUrl();
                description.append("正品平价·周周秒杀");
                imgSrc = "https://images.cdn-assets.example/bm_shop_share.png";
            }
            // shop_id and utm_from are appended only if absent, and "?" is added when there is no
            // query. For example, a link with no query becomes
            // link?&shop_id=ID&utm_from=QDbEswv5QF.
            StringBuilder sb = new StringBuilder(url);
            if (!url.contains("?")) {
                sb.append("?");
            }
            if (!url.contains("shop_id=" + ShopHelper.getShopId())) {
                sb.append("&shop_id=").append(ShopHelper.getShopId());
            }
            if (!url.contains("utm_from=QDbEswv5QF")) {
                sb.append("&utm_from=QDbEswv5QF");
            }
            // Effectively final copies are needed so the lambda can capture them.
            String finalTitle = title;
            String finalImgSrc = imgSrc;
            mWebView.post(() -> {
                // Shares to WeChat through BMUMShareUtil on the main thread.
                BMUMShareUtil.shareWithPlatform(finalTitle, description.toString(), sb.toString(), finalImgSrc, null, SHARE_MEDIA.WEIXIN, null);
            });
        }

        @JavascriptInterface
        public void setTopStatusColor(String jsonStr, boolean signal) {
            Logger.logDebug(TAG, "openNavSwitch: =>> " + jsonStr + "   :  " + signal);
        }

        @JavascriptInterface
        public void openNavSwitch(Object jsonStr) {
            Logger.logDebug(TAG, "openNavSwitch: =>> " + jsonStr.toString());
        }

        @JavascriptInterface
        public String getNavCache(String jsonStr) {
            // The return value goes back to the calling page script synchronously, from the bridge
            // thread.
            return ShopHelper.getNavCache(jsonStr);
        }
    }
}
