// Stand-in for the mPaaS auto-tracker (com.alipay.mobile.monitor.track.AutoTracker); the mPaaS tracking SDK is not served by Maven.
// It only keeps the holder and adapter it is given.
package com.alipay.mobile.monitor.track;

import com.alipay.mobile.tianyanadapter.autotracker.AutoTrackerAdapterImpl;

public class AutoTracker {

    private static final AutoTracker IMPL = new AutoTracker();

    private AutoTrackerHolder holder;
    private AutoTrackerAdapterImpl adapter;

    public static AutoTracker getImpl() {
        return IMPL;
    }

    public synchronized void launch(AutoTrackerHolder holder) {
        this.holder = holder;
    }

    public synchronized AutoTrackerHolder getAutoTrackerHolder() {
        return holder;
    }

    public synchronized void setAutoTrackerAdapter(AutoTrackerAdapterImpl adapter) {
        this.adapter = adapter;
    }
}
