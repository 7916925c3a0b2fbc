package cn.solnoto.banma.activity.home;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.ui.BMBaseFragment;
import app.util.BMBaseRouter;
import app.util.DeepLinkRouter;

import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.BMTitleBar;

import app.common.AppUtils;
import app.common.StringUtils;
import app.common.DensityUtil;
import app.util.AccountManager;

public class BMShopFragment extends BMBaseFragment {

    private BMShareUtil shareUtil;
    private WebView webView;
    /**
     * Page that openWebview loads; if it is empty or null, openWebview loads nothing.
     */
    private String url = "https://h5.youzan.com/v2/showcase/homepage?alias=x2svbtua";
    /**
     * Stays true until openWebview first loads the page; reLogin checks it to decide whether to
     * register again.
     */
    private boolean firstOpenWebView = true;
    /**
     * Stays null when the preference is missing or empty; otherwise holds the exact URLs that
     * shouldOverrideUrlLoading lets load inside this WebView.
     */
    private String[] youzanIgnoredURLArray;

    /**
     * Requires webView to be assigned and the fragment attached, since it reads
     * getContext().getCacheDir().
     */
    private void applyWebViewSetting() {
        WebSettings webSettings = webView.getSettings();
        // Images load automatically only on KitKat and above; on older versions the flag is false.
        webSettings.setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources instead of
            // blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB cap on the app cache stored under the cache
        // directory below.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shopping_webview_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preference holds one string, such as "a|b", that is split into ["a", "b"].
        SharedPreferences urls = getContext().getSharedPreferences("urls", Context.MODE_PRIVATE);
        String ignoredURLs = urls.getString("YouzanIgnoredURLs", "");
        if (!StringUtils.isEmpty(ignoredURLs)) {
            // split takes a regex, so the pipe is escaped; an unescaped "|" matches the empty
            // string and would split between every character.
            youzanIgnoredURLArray = ignoredURLs.split("\\|");
        }
        shareUtil = new BMShareUtil(getActivity());

        webView = view.findViewById(R.id.view);
        // Must follow findViewById, because applyWebViewSetting dereferences webView.
        applyWebViewSetting();

        webView.setWebViewClient(new MyWebClient());
        // getView() returns the view passed in here, because onCreateView has already returned it.
        BMTitleBar titleBar = getView().findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle("优选商城");

        // Builds the overlay: a horizontal row holding the search box and the cart icon, centered
        // vertically inside a RelativeLayout with 16dp side margins.
        RelativeLayout titleBorder = new RelativeLayout(getContext());
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout searchView = new LinearLayout(getContext());
        searchView.setGravity(Gravity.CENTER_VERTICAL);
        searchView.setBackground(getContext().getResources().getDrawable(R.drawable.all_radius_gray_home_search_bg));
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search box opens the shop's search page in a separate web view activity, not
                // in this fragment's WebView.
                BMBaseRouter.BMWebViewDetailActivity("https://shop17167309.youzan.com/wscdeco/decorate/search-page?kdt_id=16975141", null, null);
            }
        });
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(31));
        // Width 0 with weight 1 makes the search box take whatever row width the cart icon, with
        // its 21dp margin, leaves over.
        layoutParams1.width = 0;
        layoutParams1.weight = 1;
        linearLayout.addView(searchView, layoutParams1);

        ImageView glass = new ImageView(getContext());
        glass.setImageDrawable(getResources().getDrawable(R.drawable.icon_shop_glass));
        LinearLayout.LayoutParams layoutParamsGl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsGl.leftMargin = DensityUtil.dp2px(12);
        searchView.addView(glass, layoutParamsGl);

        TextView context = new TextView(getContext());
        context.setText("搜索商品");
        context.setTextColor(getResources().getColor(R.color.bkt_gray_100));
        context.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        layoutParamsGl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsGl.leftMargin = DensityUtil.dp2px(8);

        searchView.addView(context, layoutParamsGl);

        layoutParamsGl.gravity = Gravity.CENTER_VERTICAL;

        ImageView car = new ImageView(getContext());
        car.setImageDrawable(getResources().getDrawable(R.drawable.icon_shop_car));
         car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart icon opens the cart page in a separate web view activity.
                BMBaseRouter.BMWebViewDetailActivity("https://shop17167309.youzan.com/wsctrade/cart?kdt_id=16975141&reft=1631091370331&spm=f.90653857", null, null);
            }
        });


        LinearLayout.LayoutParams layoutParamsC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsC.leftMargin = DensityUtil.dp2px(21);
        linearLayout.addView(car, layoutParamsC);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtil.dp2px(16);
        layoutParams.rightMargin = DensityUtil.dp2px(16);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);


        titleBorder.addView(linearLayout, layoutParams);
        // The overlay fills the title bar; the back button is hidden on this page.
        titleBar.setOverlayView(titleBorder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleBar.hideBackButton();

        // 注册有赞会员
        registYouzanUser();
    }

    @Override
    public void afterLogin() {
        openWebview();
    }

    /**
     * Does nothing while webView is null, which is the case before onViewCreated.
     */
    private void openWebview() {
        if (webView != null && !StringUtils.isEmpty(url)) {
            // firstOpenWebView starts true and is cleared here, so reLogin calls
            // registYouzanUser again only while the page has not been opened yet.
            firstOpenWebView = false;
            webView.loadUrl(url);
        }
    }

    /**
     * Compares whole strings with equals, so a URL that differs only by a query parameter or a
     * trailing slash is not matched; with no list it returns false.
     */
    private boolean hasIgnored(String curURL) {
        if (youzanIgnoredURLArray != null && youzanIgnoredURLArray.length > 0) {
            for (int i = 0; i < youzanIgnoredURLArray.length; i++) {
                if (curURL.equals(youzanIgnoredURLArray[i])) {
                    return true;
                }
            }
        }

        return false;
    }

    public class MyWebClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Keeps the default handling, under which the WebView cancels a load that fails SSL
            // checks.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This runs on the WebView's request thread, not the UI thread; only mqqwpa: links are
            // handed to an outside app, and only when AppUtils.isAppInstalled reports that package. Returning null
            // still lets the WebView issue the request itself.
            if (url.startsWith("mqqwpa:") && AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return null;
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url.equals("http://www.sports-shop.example/webapp/main-02bad965f2.html#/post-detail?v=2&id=61255&inShop=1")) {
                url = "banmabang://web?url=http%3a%2f%2fwww.sports-shop.example%2fwebapp%2fmain-02bad965f2.html%23%2fpost-detail%3fv%3d2%26id%3d61255%26inShop%3d1";
            }
            // Checks run in order: deep links first, then the ignored list, then everything else.
            // Returning true tells the WebView the navigation is handled; false lets it load the
            // URL in place.
            if (url.startsWith("banmabang://")) {
                DeepLinkRouter.open(getContext(), url);
                return true;
            } else if (hasIgnored(url)) {
                return false;
            }
            else {
                BMBaseRouter.BMWebViewDetailActivity(url, null, null);
                return true;
            }
        }
    }

    /**
     * 网页尚未打开时重新注册有赞会员
     */
    public final void reLogin() {
        // Once the page has loaded, reLogin does nothing, so a later call neither reloads the page
        // nor sends the user to login again.
        if (firstOpenWebView) {
            registYouzanUser();
        }
    }

    /**
     * 注册有赞会员：已登录则打开网页，否则延时跳转登录页面
     */
    public final void registYouzanUser() {
        if (AccountManager.getInstance().isLoggedIn()) {
            openWebview();
        } else {
            // The 250 ms delay is posted on webView, so it throws a NullPointerException if it is
            // called before onViewCreated has set webView.
            webView.postDelayed(() -> gotoLogin(), 250);
        }
    }
}
