/*
 * Receives WeChat payment results and reports them as local broadcasts. onCreate builds the API
 * handle and passes the launching intent to handleIntent, which calls back into onResp. A pay
 * response with errCode 0 sends PAY_SUCCESS; any other code shows a "payment failed" toast and
 * sends PAY_FAILD. The activity finishes afterwards in every case.
 */
package cn.solnoto.banma.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import broadcast.LocalBroadcastHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of other types send nothing but still reach finish().
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == 0) { // 支付成功
                LocalBroadcastHelper.getInstance(WXPayEntryActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.PAY_SUCCESS"));
            } else { // 支付失败
                Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                LocalBroadcastHelper.getInstance(WXPayEntryActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.PAY_FAILD"));
            }
        }
        finish();
    }
}
