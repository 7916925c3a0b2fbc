// Stand-in for the older TalkingData agent API (com.tendcloud.tenddata.TCAgent), which Maven does not serve.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    /**
     * Both forward to methods that are empty here.
     */
    public static void onResume(Context context) {
        TalkingDataSDK.onResume(context);
    }

    public static void onPause(Context context) {
        TalkingDataSDK.onPause(context);
    }
}
