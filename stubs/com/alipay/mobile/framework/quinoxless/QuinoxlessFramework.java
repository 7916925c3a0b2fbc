// Stand-in for the mPaaS quinoxless framework entry (com.alipay.mobile.framework.quinoxless.QuinoxlessFramework); the mPaaS framework is not served by Maven.
// There are no mPaaS bundles to start: setup keeps the application and callback, and init reports
// the framework as initialised by calling the callback's onPostInit.
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;

public class QuinoxlessFramework {

    private static Application sApplication;
    private static IInitCallback sCallback;
    /** The app's MPInitParam (a project class, so kept untyped here). */
    private static Object sInitParam;
    private static boolean sSetup;
    private static boolean sInited;

    public static synchronized void setup(Application application, IInitCallback callback, Object initParam) {
        sApplication = application;
        sCallback = callback;
        sInitParam = initParam;
        sSetup = true;
    }

    public static synchronized void init() {
        if (!sSetup || sInited) {
            return;
        }
        sInited = true;
        if (sCallback != null) {
            sCallback.onPostInit();
        }
    }

    /** True once set up: the app runs without the quinox container. */
    public static synchronized boolean isQuinoxlessMode() {
        return sSetup;
    }
}
