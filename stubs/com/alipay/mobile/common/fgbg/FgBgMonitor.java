// Stand-in for the mPaaS foreground/background monitor (com.alipay.mobile.common.fgbg.FgBgMonitor); the mPaaS SDK is not
// served by Maven. It counts started activities of the application and tells the registered listeners when the app
// moves to the foreground or the background.
package com.alipay.mobile.common.fgbg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FgBgMonitor {

    public interface FgBgListener {
        void onMoveToForeground(String processName);

        void onMoveToBackground(String processName);
    }

    private static FgBgMonitor instance;

    private final List<FgBgListener> listeners = new CopyOnWriteArrayList<>();
    private int started;

    private FgBgMonitor(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) {
                    for (FgBgListener l : listeners) {
                        l.onMoveToForeground(activity.getApplicationInfo().processName);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) {
                    for (FgBgListener l : listeners) {
                        l.onMoveToBackground(activity.getApplicationInfo().processName);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static synchronized FgBgMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new FgBgMonitor((Application) context.getApplicationContext());
        }
        return instance;
    }

    public void registerFgBgListener(FgBgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterFgBgListener(FgBgListener listener) {
        listeners.remove(listener);
    }
}
