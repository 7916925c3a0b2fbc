/*
 * Sends a game to a share channel through BMShareUtil. Each entry point first checks that the
 * target app is installed, then registers a one-shot receiver for the share result broadcast, then
 * starts the share. The receiver is registered before shareGame is called, so a result broadcast
 * sent during the share is not missed. shareToWechatMin takes the activity and a plain lambda from
 * the caller; the other two use this object's context or the current activity and report through
 * ShareResultCallback.
 */
package cn.solnoto.banma.ui.gamedetail

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.common.AppUtils
import broadcast.LocalBroadcastHelper
import cn.solnoto.banma.bmshare.util.BMShareUtil
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Shares a game of the Compose detail screens to WeChat (mini program card), WeChat Moments or QQ
 * through BMShareUtil, and reports the outcome that the share layer broadcasts as
 * "cn.solnoto.banma.SHARE_CALLBACK" (status 1 success, 0 cancelled, -1 failed).
 */
class ComposeBMShareUtil(private val context: Context) {

    /**
     * Declared as a fun interface, so callers can pass a lambda.
     */
    fun interface ShareResultCallback {
        fun onResult(success: Boolean, msg: String)
    }

    fun shareToWechatMin(gameInfo: GameInfo, teamId: String?, activity: Activity, listener: (Boolean, String) -> Unit) {
        // A missing app reports failure at once, and no receiver is registered.
        if (!AppUtils.isAppInstalled(WECHAT_PACKAGE)) {
            listener(false, "未安装微信")
            return
        }
        listenForResult(activity, listener)
        // The share type depends on isMatchGame.
        BMShareUtil(activity).shareGame(gameInfo.toBMGameInfoModel(), teamId, shareType(gameInfo), SHARE_MEDIA.WEIXIN)
    }

    fun shareToMoment(gameInfo: GameInfo, teamId: String?, callback: ShareResultCallback) {
        if (!AppUtils.isAppInstalled(WECHAT_PACKAGE)) {
            callback.onResult(false, "未安装微信")
            return
        }
        // Same install check and message as the mini program path, but the share goes out as a
        // timeline post through share().
        share(gameInfo, teamId, SHARE_MEDIA.WEIXIN_CIRCLE, callback)
    }

    fun shareToQQ(gameInfo: GameInfo, teamId: String?, callback: ShareResultCallback) {
        if (!AppUtils.isAppInstalled(QQ_PACKAGE)) {
            callback.onResult(false, "未安装QQ")
            return
        }
        share(gameInfo, teamId, SHARE_MEDIA.QQ, callback)
    }

    private fun share(gameInfo: GameInfo, teamId: String?, media: SHARE_MEDIA, callback: ShareResultCallback) {
        // Falls back to the current activity when context is not an Activity, such as an
        // application context.
        val activity = (context as? Activity) ?: AppUtils.getCurrentActivity()
        if (activity == null) {
            // With no activity, the call fails before any receiver is registered.
            callback.onResult(false, "分享失败")
            return
        }
        // Adapts the callback to the lambda form that listenForResult expects.
        listenForResult(activity) { success, msg -> callback.onResult(success, msg) }
        BMShareUtil(activity).shareGame(gameInfo.toBMGameInfoModel(), teamId, shareType(gameInfo), media)
    }

    /** A match game is shared as a match detail, anything else as a game detail. */
    private fun shareType(gameInfo: GameInfo): String =
        if (gameInfo.isMatchGame()) "match_detail" else "game_detail"

    /**
     * Waits for the next share result broadcast, passes it on once and stops listening.
     */
    private fun listenForResult(context: Context, listener: (Boolean, String) -> Unit) {
        val broadcaster = LocalBroadcastHelper.getInstance(context)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // Unregistering first means each receiver delivers at most one result.
                broadcaster.unregisterReceiver(this)
                // A missing status extra defaults to -1 and reports failure; status 0 gives
                // (false, cancelled text) and 1 gives (true, success text).
                when (intent.getIntExtra("status", -1)) {
                    1 -> listener(true, "分享成功")
                    0 -> listener(false, "分享取消")
                    else -> listener(false, "分享失败")
                }
            }
        }
        // Each share call adds its own receiver. While two receivers are waiting, both get the
        // next broadcast.
        broadcaster.registerReceiver(receiver, IntentFilter(ACTION_SHARE_CALLBACK))
    }

    private companion object {
        /**
         * Must equal the action that the share layer broadcasts, or no result ever reaches the
         * listener.
         */
        const val ACTION_SHARE_CALLBACK = "cn.solnoto.banma.SHARE_CALLBACK"
        /**
         * Package names checked by AppUtils.isAppInstalled before sharing.
         */
        const val WECHAT_PACKAGE = "com.tencent.mm"
        const val QQ_PACKAGE = "com.tencent.mobileqq"
    }
}
