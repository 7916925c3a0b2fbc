// Stand-in for the mPaaS Tianyan monitor context (com.alipay.tianyan.mobilesdk.TianyanContext); the mPaaS monitor SDK is not served by Maven.
// It keeps the last resumed activity and whether the app is in the foreground; nothing is reported.
package com.alipay.tianyan.mobilesdk;

public class TianyanContext {

    private String topActivity;
    private boolean foreground;

    TianyanContext() {
    }

    public synchronized void onFrameworkActivityResume(String activityInfo) {
        topActivity = activityInfo;
        foreground = true;
    }

    public synchronized void onFrameworkActivityUserLeavehint() {
        foreground = false;
    }

    public synchronized void onFrameworkBroughtToForeground() {
        foreground = true;
    }
}
