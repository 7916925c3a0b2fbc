// Stand-in for Tencent GDT ads (com.qq.e.ads.interstitial2.UnifiedInterstitialAD), which Maven does not serve.
// There is no ad network: every load answers "no ad", so there is never anything to show.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAD(AdError.noAd());
            }
        });
    }

    /**
     * Does nothing here, unlike the real call, which displays a loaded ad.
     */
    public void show(Activity activity) {
    }

    public void destroy() {
        listener = null;
    }
}
