// Stand-in for the mPaaS DexPatch crash guard (com.alipay.dexpatch.m.DexPatchExceptionHandler); the mPaaS hot-patch SDK is not served by Maven.
// No patch is ever applied here, so there is no patch crash to report and no fuse to blow.
package com.alipay.dexpatch.m;

import android.app.Application;

public class DexPatchExceptionHandler {

    private DexPatchExceptionHandler() {
    }

    public static DexPatchExceptionHandler createInstance(Application application) {
        return new DexPatchExceptionHandler();
    }

    public String getLastCrashInfo() {
        return null;
    }

    public boolean shouldReportFuse() {
        return false;
    }

    public void takeDown() {
    }
}
