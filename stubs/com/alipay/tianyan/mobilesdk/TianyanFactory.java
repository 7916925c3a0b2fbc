// Stand-in for the mPaaS Tianyan monitor factory (com.alipay.tianyan.mobilesdk.TianyanFactory); the mPaaS monitor SDK is not served by Maven.
package com.alipay.tianyan.mobilesdk;

public class TianyanFactory {

    private static final TianyanContext CONTEXT = new TianyanContext();

    public static TianyanContext getTianyanContext() {
        return CONTEXT;
    }
}
