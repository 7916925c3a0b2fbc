// Stand-in for the mPaaS log write description (com.alipay.mobile.common.logging.api.customer.LogWriteInfo); the mPaaS logging SDK is not served by Maven.
package com.alipay.mobile.common.logging.api.customer;

public class LogWriteInfo {

    public String logCategory;
    public String logContent;

    public LogWriteInfo(String logCategory, String logContent) {
        this.logCategory = logCategory;
        this.logContent = logContent;
    }
}
