// Stand-in for the mPaaS default auto-track agent (com.alipay.mobile.monitor.track.agent.DefaultTrackAgent); the mPaaS tracking SDK is not served by Maven.
// It keeps only the page currently in front (activity or fragment); nothing is reported.
package com.alipay.mobile.monitor.track.agent;

import android.app.Activity;

public class DefaultTrackAgent implements TrackAgent {

    private Object currentPage;

    @Override
    public synchronized void onActivityCreate(Activity activity) {
    }

    @Override
    public synchronized void onActivityResume(Activity activity) {
        currentPage = activity;
    }

    @Override
    public synchronized void onActivityPause(Activity activity) {
        if (currentPage == activity) {
            currentPage = null;
        }
    }

    @Override
    public synchronized void onActivityDestroy(Activity activity) {
        if (currentPage == activity) {
            currentPage = null;
        }
    }

    @Override
    public void onActivityWindowFocusChanged(Activity activity, boolean hasWindowFocus) {
    }

    @Override
    public synchronized void onFragmentResume(Object fragment) {
        currentPage = fragment;
    }

    @Override
    public synchronized void onFragmentPause(Object fragment) {
        if (currentPage == fragment) {
            currentPage = null;
        }
    }

    @Override
    public synchronized void onFragmentDestroy(Object fragment) {
        if (currentPage == fragment) {
            currentPage = null;
        }
    }

    @Override
    public synchronized void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        if (!hidden) {
            currentPage = fragment;
        } else if (currentPage == fragment) {
            currentPage = null;
        }
    }

    @Override
    public synchronized void onFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        onFragmentHiddenChanged(fragment, !isVisibleToUser);
    }
}
