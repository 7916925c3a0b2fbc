/*
 * Loads a page in an invisible WebView and, once the page is ready, draws its whole content into a
 * bitmap. Capture starts either 3 seconds after load progress reaches 100 or when the page calls
 * playerCardReady through the registered JS object, and both paths run getPicture on the UI
 * thread. getPicture hands the bitmap to the listener and, when a card id was given, uploads it
 * and passes the returned file name to BMHomeService.UpdatePlayerCard. It then detaches and blanks
 * the view. The view must be attached to a parent for any capture to happen.
 */
package cn.solnoto.banma.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.ImageUploadUtil;

import cn.solnoto.banma.activity.live.service.BMHomeService;

import wendu.dsbridge.DWebView;

public class BMInvisiableCaptureWebView extends DWebView {

    // Lets draw() render the whole document, not only the visible part. It has to be called
    // before any WebView is created for the full-page capture to work.
    static {
        WebView.enableSlowWholeDocumentDraw();
    }

    public BMInvisiableCaptureWebView(@NonNull Context context, String url, String id, CaptureBitmapListener listener) {
        super(context);
        mListener = listener;
        setupView();
        initListener();
        loadUrl(url);
        mCardId = id;
    }


    private CaptureBitmapListener mListener;

    public interface CaptureBitmapListener {
        void onCaptureBitmap(Bitmap bitmap);
    }

    private String mCardId;

    private void getPicture() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent == null) {
            return;
        }
        // Height is the content height in CSS pixels, scaled to view pixels and rounded. For
        // example, 1500 at scale 2.0 gives 3000. The width is the screen width, not the view's
        // width.
        final float s = this.getScale();
        int width = DensityUtil.getScreenWidth();
        int height = (int) (this.getContentHeight() * s + 0.5);
        final Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.draw(new Canvas(image));
        mListener.onCaptureBitmap(image);
        if (!StringUtils.isEmpty(mCardId)) {
            ImageUploadUtil.uploadBitmap(image, new ImageUploadUtil.UploadCallback() {

                @Override
                public void onFailure(String message) {
                }

                @Override
                public void onProgress(double progress) {
                }

                @Override
                public void onSuccess(String fileName) {

                    BMHomeService.UpdatePlayerCard(mCardId, fileName, response -> {
                    }, error -> {
                    });
                }
            });
        }
        // Once the view is detached, any later trigger returns at the parent check, so a page that
        // fires both triggers is captured once. The plain clients set next keep the about:blank
        // load from scheduling another capture.
        parent.removeView(this);
        this.setWebViewClient(new WebViewClient());
        this.setWebChromeClient(new WebChromeClient());
        this.loadUrl("about:blank");
        this.onPause();
    }

    private void initListener() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A capture is scheduled only while the view has a parent.
                if (newProgress == 100) {
                    ViewGroup parent = (ViewGroup) BMInvisiableCaptureWebView.this.getParent();
                    if (parent != null) {
                        BMInvisiableCaptureWebView.this.postDelayed(() -> {
                            getPicture();
                        }, 3000);
                    }
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupView() {
        // INVISIBLE, unlike GONE, keeps the view in layout, so it still gets a size and content to
        // draw.
        this.setVisibility(INVISIBLE);
        final WebSettings webSettings = this.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        this.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + " Banma-" + ServerConfig.getInstance().getVersionName());
        this.addJavascriptObject(new JsApi(), null);
    }

    public final class JsApi {
        private JsApi() {
        }

        @JavascriptInterface
        public final void playerCardReady(Object val) {
            // JavascriptInterface methods run on a WebView background thread, so the capture is
            // posted to the UI thread.
            BMInvisiableCaptureWebView.this.post(() -> {
                BMInvisiableCaptureWebView.this.getPicture();
            });
        }
    }
}
