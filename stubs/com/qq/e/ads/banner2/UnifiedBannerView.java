// Stand-in for Tencent GDT ads (com.qq.e.ads.banner2.UnifiedBannerView), which Maven does not serve.
// There is no ad network: every load answers "no ad" through the listener, and the view stays empty.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private UnifiedBannerADListener listener;

    /**
     * posId is ignored here, while the real view uses it to pick the ad slot it loads.
     */
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAD(AdError.noAd());
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
