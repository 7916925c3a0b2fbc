// Stand-in for the Umeng share entry point (com.umeng.socialize.UMShareAPI); Umeng share is not served by Maven.
// No platform SDK is present, so there is never a pending platform result to deliver.
// Like the share SDK 7.1.0 and later it declares the field isZyb, which the common SDK
// (UMConfigure.checkShareSdk) looks for to accept the share SDK beside it.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI sInstance;
    private static boolean isZyb;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
