// Stand-in for the TalkingData SDK privacy switches (com.tendcloud.tenddata.TalkingDataSDKConfig), which Maven does not serve.
package com.tendcloud.tenddata;

public class TalkingDataSDKConfig {

    /**
     * None of these flags is read here; in the real config they limit what the SDK collects.
     */
    boolean aaidEnabled = true;
    boolean appListEnabled = true;
    boolean imeiAndMeidEnabled = true;
    boolean locationEnabled = true;
    boolean macEnabled = true;
    boolean udidEnabled = true;
    boolean vaidEnabled = true;

    public TalkingDataSDKConfig setAAIDEnabled(boolean enabled) {
        aaidEnabled = enabled;
        return this;
    }

    public TalkingDataSDKConfig setAppListEnabled(boolean enabled) {
        appListEnabled = enabled;
        return this;
    }

    public TalkingDataSDKConfig setIMEIAndMEIDEnabled(boolean enabled) {
        imeiAndMeidEnabled = enabled;
        return this;
    }

    public TalkingDataSDKConfig setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
        return this;
    }

    public TalkingDataSDKConfig setMACEnabled(boolean enabled) {
        macEnabled = enabled;
        return this;
    }

    public TalkingDataSDKConfig setUDIDEnabled(boolean enabled) {
        udidEnabled = enabled;
        return this;
    }

    public TalkingDataSDKConfig setVAIDEnabled(boolean enabled) {
        vaidEnabled = enabled;
        return this;
    }
}
