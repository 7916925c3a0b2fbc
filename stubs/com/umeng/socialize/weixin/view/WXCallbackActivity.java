// Stand-in for the Umeng WeChat callback activity (com.umeng.socialize.weixin.view.WXCallbackActivity); Umeng share is not served by Maven.
// No Umeng share is ever pending here, so requests and responses are left to subclasses.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Unlike Umeng's activity, this one does not pass the launching intent to the WeChat API.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }
}
