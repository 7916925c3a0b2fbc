// Stand-in for the mPaaS APM bootstrap (com.alipay.android.phone.mobilesdk.apm.APMByHostClassLoader); the mPaaS APM SDK is not served by Maven.
// There is no APM to load; it only records that setup ran.
package com.alipay.android.phone.mobilesdk.apm;

import android.app.Application;

public class APMByHostClassLoader {

    private static Application sApplication;

    public static synchronized void beforeSetupApplication(Application application) {
        sApplication = application;
    }
}
