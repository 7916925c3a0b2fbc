// Stand-in for the mPaaS log encryption hook (com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient); the mPaaS logging SDK is not served by Maven.
package com.alipay.mobile.common.logging.api.encrypt;

public interface LogEncryptClient {

    String encrypt(String src);

    String decrypt(String src);

    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
