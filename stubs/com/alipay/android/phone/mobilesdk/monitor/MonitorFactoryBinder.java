// Stand-in for the mPaaS monitor binder (com.alipay.android.phone.mobilesdk.monitor.MonitorFactoryBinder); the mPaaS monitor SDK is not served by Maven.
// There is no monitor service; it only records the application it was bound to.
package com.alipay.android.phone.mobilesdk.monitor;

import android.app.Application;

public class MonitorFactoryBinder {

    private static Application sApplication;

    public static synchronized void bind(Application application) {
        sApplication = application;
    }
}
