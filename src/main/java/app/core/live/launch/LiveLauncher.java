/*
 * Starts the streaming activity on top of whichever activity is current and hands it the game id
 * and the liveInfo already fetched by the status check.
 */
package app.core.live.launch;

import android.app.Activity;
import android.content.Intent;

import app.common.Logger;
import app.common.AppUtils;
import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;
import util.ToastUtil;

/**
 * Opens the live streaming screen of a game from the current activity. The screen gets the game id
 * ("gameId") and the live info of the status check ("liveInfo"), which it needs to pick its sport
 * panel before its own request returns.
 */
public class LiveLauncher {
    private static final String TAG = "LiveLauncher";

    public static void start(String gameId, BMGameLiveInfo liveInfo) {
        Activity activity = AppUtils.getCurrentActivity();
        // With no current activity there is nothing to start from, so the call does nothing and
        // shows no message.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, BMFinalAVStreamingActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("liveInfo", liveInfo);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
            ToastUtil.show("打开直播失败");
        }
    }
}
