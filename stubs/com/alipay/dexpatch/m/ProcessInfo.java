// Stand-in for the mPaaS DexPatch process info (com.alipay.dexpatch.m.ProcessInfo); the mPaaS hot-patch SDK is not served by Maven.
package com.alipay.dexpatch.m;

import android.app.Application;

public class ProcessInfo {

    private final boolean mainProcess;

    public ProcessInfo(Application application) {
        String name = Application.getProcessName();
        mainProcess = name == null || name.equals(application.getPackageName());
    }

    public boolean isMainProcess() {
        return mainProcess;
    }
}
