// Stand-in for Tencent XG push (com.tencent.android.tpush.XGIOperateCallback), which Maven does not serve.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
