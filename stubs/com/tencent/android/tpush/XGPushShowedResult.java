// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushShowedResult), which Maven does not serve. The app only receives it as a type.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
