// Stand-in for Tencent XG push in-app message sizes (com.tencent.android.tpush.inappmessage.SizeUtil), which Maven does not serve.
package com.tencent.android.tpush.inappmessage;

import android.content.res.Resources;

public class SizeUtil {

    /** 10dp in pixels for the current display. */
    public static int dp10 = Math.round(10 * Resources.getSystem().getDisplayMetrics().density);
}
