/*
 * Share result callback that ignores both the success flag and the message.
 */
package cn.solnoto.banma.ui.gamedetail

internal object MatchDetailScreen2OnShareQQClosure : ComposeBMShareUtil.ShareResultCallback {
    override fun onResult(success: Boolean, msg: String) {
    }
}
