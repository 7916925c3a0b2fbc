// Stand-in for the mPaaS auto-track custom parameters (com.alipay.mobile.monitor.track.TrackAutoHelper); the mPaaS tracking SDK is not served by Maven.
package com.alipay.mobile.monitor.track;

import java.util.HashMap;
import java.util.Map;

public class TrackAutoHelper {

    private static final TrackAutoHelper INSTANCE = new TrackAutoHelper();

    private final Map<String, String> customParams = new HashMap<>();

    public static TrackAutoHelper getInstance() {
        return INSTANCE;
    }

    /** Returns the value the key had before, or null. */
    public synchronized String addCustomParam(String key, String value) {
        return customParams.put(key, value);
    }

    public synchronized void addCustomParams(Map<String, String> params) {
        if (params != null) {
            customParams.putAll(params);
        }
    }
}
