// Stand-in for the mPaaS log write/upload control (com.alipay.mobile.common.logging.api.LogCustomerControl); the mPaaS logging SDK is not served by Maven.
package com.alipay.mobile.common.logging.api;

import com.alipay.mobile.common.logging.api.customer.LogUploadInfo;
import com.alipay.mobile.common.logging.api.customer.LogWriteInfo;
import com.alipay.mobile.common.logging.api.customer.UploadResultInfo;

public interface LogCustomerControl {

    boolean isLogWrite(LogWriteInfo logWriteInfo);

    UploadResultInfo isLogUpload(LogUploadInfo logUploadInfo);
}
