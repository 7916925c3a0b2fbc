// Stand-in for the mPaaS quinox launcher application (com.alipay.mobile.quinox.LauncherApplication); the mPaaS framework is not served by Maven.
// The app runs quinoxless, so there is normally no instance; one that does run remembers itself
// and its first Resources.
package com.alipay.mobile.quinox;

import android.app.Application;
import android.content.res.Resources;

public class LauncherApplication extends Application {

    private static LauncherApplication sInstance;

    private Resources oldResources;

    public LauncherApplication() {
        sInstance = this;
    }

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    public Resources getOldResources() {
        if (oldResources == null) {
            oldResources = getResources();
        }
        return oldResources;
    }
}
