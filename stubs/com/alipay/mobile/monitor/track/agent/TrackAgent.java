// Stand-in for the mPaaS auto-track agent (com.alipay.mobile.monitor.track.agent.TrackAgent); the mPaaS tracking SDK is not served by Maven.
package com.alipay.mobile.monitor.track.agent;

import android.app.Activity;

public interface TrackAgent {

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityWindowFocusChanged(Activity activity, boolean hasWindowFocus);

    void onFragmentResume(Object fragment);

    void onFragmentPause(Object fragment);

    void onFragmentDestroy(Object fragment);

    void onFragmentHiddenChanged(Object fragment, boolean hidden);

    void onFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser);
}
