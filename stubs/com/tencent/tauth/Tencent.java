// Stand-in for Tencent QQ Connect (com.tencent.tauth.Tencent), which Maven does not serve.
// QQ sign-in is unavailable here: login reports an error to the listener at once, and no activity
// result ever belongs to a QQ request.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    public static final int ERROR_UNAVAILABLE = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * onError fires before login returns, and scope is ignored; the real login opens QQ and
     * answers later.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ login unavailable", "QQ Connect is not available on this device"));
        }
        return ERROR_UNAVAILABLE;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
