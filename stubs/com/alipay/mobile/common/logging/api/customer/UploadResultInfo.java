// Stand-in for the mPaaS log upload decision (com.alipay.mobile.common.logging.api.customer.UploadResultInfo); the mPaaS logging SDK is not served by Maven.
package com.alipay.mobile.common.logging.api.customer;

public class UploadResultInfo {

    public boolean isUpload = true;
}
