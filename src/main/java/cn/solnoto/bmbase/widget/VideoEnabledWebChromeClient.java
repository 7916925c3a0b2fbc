/*
 * Moves HTML5 video between a WebView and a separate full-screen container. onShowCustomView hides
 * the WebView, places the view WebView supplies into the container and tells the listener to
 * switch to landscape; onHideCustomView reverses each step, notifies WebView through the stored
 * callback, and tells the listener to leave landscape. The end of playback, reported by VideoView
 * listeners or by injected page script, and a back press both lead to onHideCustomView. The
 * container's visibility is the shared state that decides whether a hide does anything.
 */
package cn.solnoto.bmbase.widget;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import app.common.Logger;

public class VideoEnabledWebChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public interface OrientationToggleListener {

        /**
         * Called when the custom video view is shown or hidden.
         *
         * @param landscape true when the custom view has been shown, false when it has been hidden.
         */
        void onToggleOrientation(boolean landscape);
    }

    /**
     * Container supplied by the caller; VISIBLE means a full-screen video is currently shown.
     */
    FrameLayout customView;
    /**
     * The view from the last onShowCustomView; null while nothing is shown.
     */
    FrameLayout videoViewContainer;
    WebView webView;
    /**
     * Kept so onHideCustomView can tell WebView the custom view is gone.
     */
    CustomViewCallback videoViewCallback;
    OrientationToggleListener toggledFullscreen;

    public VideoEnabledWebChromeClient(WebView webView, FrameLayout container, OrientationToggleListener listener) {
        this.webView = webView;
        this.customView = container;
        toggledFullscreen = listener;
    }

    /**
     * Returns false when it closed a full-screen video, and true when none was shown, leaving the
     * back press to the caller's own handling.
     */
    public final boolean onBackPress() {
        if (customView.getVisibility() == View.VISIBLE) {
            onHideCustomView();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When a VideoView finishes playing, full screen is left.
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false reports the error as not handled here.
        return false;
    }

    @Override
    public void onHideCustomView() {
        Logger.logInfo("screen change", "onHideCustomView");
        // The visibility check makes repeated calls, such as a back press followed by playback
        // end, do nothing after the first.
        if (customView.getVisibility() == View.VISIBLE) {
            Logger.logInfo("screen change", "onHideCustomView isLandscape true");
            customView.setVisibility(View.GONE);
            customView.removeView(videoViewContainer);
            webView.setVisibility(View.VISIBLE);

            if (videoViewCallback != null) {
                // Informs WebView that the custom view has been hidden, as the WebChromeClient
                // contract expects.
                videoViewCallback.onCustomViewHidden();
            }

            videoViewContainer = null;
            videoViewCallback = null;

            // The listener is called without a null check, so the constructor must receive a
            // non-null one.
            toggledFullscreen.onToggleOrientation(false);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Logger.logInfo("screen change", "onShowCustomView");
        // Only FrameLayout views are handled; for any other view nothing is shown and the callback
        // is not kept.
        if (view instanceof FrameLayout) {
            FrameLayout videoContainer = (FrameLayout) view;
            View focusedVideo = videoContainer.getFocusedChild();

            videoViewContainer = videoContainer;
            videoViewCallback = callback;

            webView.setVisibility(View.GONE);
            customView.addView(videoViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            customView.setVisibility(View.VISIBLE);

            // The focused child being a native VideoView decides whether completion is detected
            // through its listeners or through page script.
            if (focusedVideo instanceof VideoView) {
                Logger.logInfo("screen change", "normal videoView");
                VideoView videoView = (VideoView) focusedVideo;
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            } else {
                Logger.logInfo("screen change", "other videoView");
                // Script is injected only when JavaScript is enabled: it takes the page's first
                // video element and, on its 'ended' event, removes its own listener and calls
                // notifyVideoEnd on _VideoEnabledWebView; with JavaScript off, nothing watches for
                // the end and full screen stays until a back press or an explicit hide.
                if (webView != null) {
                    if (webView.getSettings().getJavaScriptEnabled()) {
                        String js = "javascript:";
                        js += "_ytrp_html5_video = document.getElementsByTagName('video')[0];";
                        js += "if (_ytrp_html5_video !== undefined) {";
                        js += "function _ytrp_html5_video_ended() {";
                        js += "_ytrp_html5_video.removeEventListener('ended', _ytrp_html5_video_ended);";
                        js += "_VideoEnabledWebView.notifyVideoEnd();";
                        js += "}";
                        js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
                        js += "}";
                        // A javascript: URL runs the script in the currently loaded page.
                        webView.loadUrl(js);
                    }
                }
            }

            // Sent in both branches, after the container has become visible.
            toggledFullscreen.onToggleOrientation(true);
        }
    }
}
