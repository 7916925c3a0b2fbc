// Stand-in for Tencent GDT ads (com.qq.e.ads.nativ.NativeExpressADView), which Maven does not serve.
// The stand-in NativeExpressAD never fills, so no instance of this view reaches the app; it is an
// empty view that renders nothing.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    private NativeExpressMediaListener mediaListener;

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }

    /**
     * Empty; the real render draws the ad and reports the outcome.
     */
    public void render() {
    }

    public void destroy() {
        mediaListener = null;
        removeAllViews();
    }
}
