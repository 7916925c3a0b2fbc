// Stand-in for the mPaaS log upload description (com.alipay.mobile.common.logging.api.customer.LogUploadInfo); the mPaaS logging SDK is not served by Maven.
package com.alipay.mobile.common.logging.api.customer;

public class LogUploadInfo {

    public String logCategory;

    public LogUploadInfo(String logCategory) {
        this.logCategory = logCategory;
    }
}
