// Stand-in for the mPaaS Tianyan auto-tracker adapter (com.alipay.mobile.tianyanadapter.autotracker.AutoTrackerAdapterImpl); the mPaaS tracking SDK is not served by Maven.
package com.alipay.mobile.tianyanadapter.autotracker;

public class AutoTrackerAdapterImpl {
}
