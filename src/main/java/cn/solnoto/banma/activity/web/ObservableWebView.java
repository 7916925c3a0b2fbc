/*
 * A DWebView that passes scroll changes to an optional callback and marks when the page has
 * reached its top. No callback is made while the viewport's bottom is within one pixel of the end
 * of the content.
 */
package cn.solnoto.banma.activity.web;

import android.content.Context;
import android.util.AttributeSet;

import wendu.dsbridge.DWebView;

public class ObservableWebView extends DWebView {

    private OnScrollChangedCallback mOnScrollChangedCallback;


    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ObservableWebView(Context context) {
        super(context);
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Content height is scaled by the zoom so it can be compared with view pixels. For
        // example, 2000 × 1.5 = 3000, and with a height of 1000 and scrollY of 2000 the bottom is
        // 3000, the difference is 0 and no callback is made.
        float webcontent = getContentHeight() * getScale(); // webview内容的高度
        float webnow = getHeight() + getScrollY(); // 当前webview的高度

        // 滑到底部时不回调
        if (mOnScrollChangedCallback != null && !(Math.abs((webcontent - webnow)) < 1)) {
            // At scrollY 0 only the top callback runs; the plain scroll callback is not made for
            // that change.
            if (getScrollY() == 0) {
                // 滑到顶部
                mOnScrollChangedCallback.setWebviewTopTransparent();
            } else {
                mOnScrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        public void onScrollChanged(int l, int t, int oldl, int oldt);

        /**
         * 滑动到顶部了
         */
        public void setWebviewTopTransparent();
    }

}
