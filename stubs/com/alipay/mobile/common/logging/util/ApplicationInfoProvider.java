// Stand-in for the mPaaS application context holder (com.alipay.mobile.common.logging.util.ApplicationInfoProvider); the mPaaS logging SDK is not served by Maven.
package com.alipay.mobile.common.logging.util;

import android.content.Context;

public class ApplicationInfoProvider {

    private static final ApplicationInfoProvider INSTANCE = new ApplicationInfoProvider();

    private Context context;

    public static ApplicationInfoProvider getInstance() {
        return INSTANCE;
    }

    /** Set by LoggerFactory.init; the application context. */
    public synchronized void setContext(Context context) {
        this.context = context;
    }

    public synchronized Context getContext() {
        return context;
    }
}
