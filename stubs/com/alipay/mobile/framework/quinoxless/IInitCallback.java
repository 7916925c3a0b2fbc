// Stand-in for the mPaaS quinoxless init callback (com.alipay.mobile.framework.quinoxless.IInitCallback); the mPaaS framework is not served by Maven.
package com.alipay.mobile.framework.quinoxless;

public interface IInitCallback {

    void onPostInit();
}
