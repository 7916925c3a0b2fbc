// Stand-in for the mPaaS tracking integrator (com.alipay.mobile.monitor.track.TrackIntegrator); the mPaaS tracking SDK is not served by Maven.
// It keeps the switches and the view/page names the app gives it; nothing is reported.
package com.alipay.mobile.monitor.track;

import android.view.View;

import java.util.WeakHashMap;

public class TrackIntegrator {

    public static class PageClickManualInfo {
    }

    public static class PageManualInfo {
    }

    private static final TrackIntegrator INSTANCE = new TrackIntegrator();

    private boolean autoTrackPage;
    private boolean autoTrackClick;
    private final WeakHashMap<View, String> enteredViews = new WeakHashMap<>();

    public static TrackIntegrator getInstance() {
        return INSTANCE;
    }

    public synchronized void autoTrackPage(boolean enabled) {
        autoTrackPage = enabled;
    }

    public synchronized void autoTrackClick(boolean enabled) {
        autoTrackClick = enabled;
    }

    public synchronized void enterView(View view, String pageName) {
        enteredViews.put(view, pageName);
    }

    public synchronized void leaveView(View view, String pageName) {
        enteredViews.remove(view);
    }

    public void reportClickManually(View view, PageClickManualInfo info) {
    }

    public void reportOpenPageManually(Object activityOrFragment, PageManualInfo info) {
    }
}
