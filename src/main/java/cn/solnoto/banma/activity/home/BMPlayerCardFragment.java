/*
 * Shows the player-card H5 page in a WebView, using the configured H5 main page URL plus a fixed
 * route fragment. On view creation it reads a '|'-separated URL list from the "urls" shared
 * preferences, applies the WebView settings, attaches MyWebClient and then loads the page.
 * MyWebClient sends banmabang links to DeepLinkRouter and lets URLs in that list load inside this
 * WebView. Every other navigation opens in a separate web detail activity.
 */
package cn.solnoto.banma.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseFragment;

import androidx.annotation.Nullable;

import app.net.ServerConfig;

import app.util.BMBaseRouter;
import app.util.DeepLinkRouter;

import app.common.AppUtils;
import app.common.StringUtils;

public class BMPlayerCardFragment extends BMBaseFragment {
    private String url= null;

    private WebView webView;
    /**
     * Stays null when the preference is empty, and hasIgnored then returns false for every URL.
     */
    private String[] youzanIgnoredURLArray;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.playercard_webview_activity, container, false);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        url = ServerConfig.getInstance().getBKH5MainPageUrl() +"#/player-card2/home";
        SharedPreferences sp = getContext().getSharedPreferences("urls", Context.MODE_PRIVATE);
        String YouzanIgnoredURLs = sp.getString("YouzanIgnoredURLs", "");
        if (!StringUtils.isEmpty(YouzanIgnoredURLs)) {
            // split takes a regex, so the pipe is escaped. Example: "a|b" gives ["a", "b"].
            youzanIgnoredURLArray = YouzanIgnoredURLs.split("\\|");
        }

        webView = view.findViewById(R.id.view);
        applyWebViewSetting();
        webView.setWebViewClient(new MyWebClient());
        registYouzanUser();
    }

    /**
     * Only loads the page; nothing else happens here.
     */
    public final void registYouzanUser() {
        openWebview();
    }

    private boolean hasIgnored(String url) {
        if (youzanIgnoredURLArray != null && youzanIgnoredURLArray.length > 0) {
            for (int i = 0; i < youzanIgnoredURLArray.length; i++) {
                // Exact string equality, so a URL that differs only in its query or fragment is
                // not ignored.
                if (url.equals(youzanIgnoredURLArray[i])) {
                    return true;
                }
            }
        }

        return false;
    }

    private void applyWebViewSetting() {
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        // Compatibility mode allows some insecure content on secure pages.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // File access stays on for WebView content, but pages loaded from file URLs cannot read
        // other files.
        settings.setAllowFileAccessFromFileURLs(false);
    }

    private void openWebview() {
        // Does nothing before onViewCreated has found the WebView or when the URL is empty.
        if (webView != null && !StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }

    public class MyWebClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes any page with a certificate error fail to load.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String url1  = url;
            // One exact URL is replaced by a fixed banmabang link, so the next branch hands it to
            // DeepLinkRouter.
            if(url.equals("http://www.teamapp.example/webapp/main-02bad965f2.html#/post-detail?v=2&id=61255&inShop=1")){
                 url1 = "banmabang://web?url=http%3a%2f%2fwww.teamapp.example%2fwebapp%2fmain-02bad965f2.html%23%2fpost-detail%3fv%3d2%26id%3d61255%26inShop%3d1";
            }
            if (url1.startsWith("banmabang://")) {
                DeepLinkRouter.open(getContext(),url1);
                return true;
            } else if (hasIgnored(url1)) {
                // Returning false lets this WebView load the ignored URL itself.
                return false;
            }
            // Returning true keeps this WebView on its current page while the detail screen opens.
            BMBaseRouter.BMWebViewDetailActivity(url1, null, null);
            return true;
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // mqqwpa: requests are handed to an external app through ACTION_VIEW when the checked
            // package is installed. Returning null lets the WebView carry on with its normal
            // handling.
            if (url.startsWith("mqqwpa:") && AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return null;
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

    }
}
