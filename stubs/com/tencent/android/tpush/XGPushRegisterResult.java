// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushRegisterResult), which Maven does not serve. The app only receives it as a type.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
