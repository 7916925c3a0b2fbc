// Stand-in for the mPaaS device info (com.alipay.mobile.common.info.DeviceInfo); the mPaaS common SDK is not served by Maven.
// The device id is the Android id of this device, read once logging has an application context.
package com.alipay.mobile.common.info;

import android.content.Context;
import android.provider.Settings;

import com.alipay.mobile.common.logging.util.ApplicationInfoProvider;

public class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private String mDid;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public synchronized String getmDid() {
        if (mDid == null) {
            Context context = ApplicationInfoProvider.getInstance().getContext();
            if (context != null) {
                mDid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return mDid;
    }
}
