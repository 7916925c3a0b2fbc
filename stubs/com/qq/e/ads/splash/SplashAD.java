// Stand-in for Tencent GDT ads (com.qq.e.ads.splash.SplashAD), which Maven does not serve.
// There is no ad network: fetching answers "no ad", so there is never a splash ad to show.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAD(AdError.noAd());
            }
        });
    }

    /**
     * Empty, while the real call shows the fetched ad in container.
     */
    public void showAd(ViewGroup container) {
    }
}
