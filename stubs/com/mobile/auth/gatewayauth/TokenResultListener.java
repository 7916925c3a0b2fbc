// Stand-in for the Aliyun one-tap number auth callback (com.mobile.auth.gatewayauth.TokenResultListener), which Maven does not serve.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
