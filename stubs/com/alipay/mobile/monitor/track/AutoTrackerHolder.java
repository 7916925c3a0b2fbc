// Stand-in for the mPaaS auto-tracker holder (com.alipay.mobile.monitor.track.AutoTrackerHolder); the mPaaS tracking SDK is not served by Maven.
package com.alipay.mobile.monitor.track;

import android.content.Context;

import com.alipay.mobile.monitor.track.agent.TrackAgent;

public abstract class AutoTrackerHolder {

    public abstract Context getContext();

    public abstract TrackAgent getTrackAgent();
}
