/*
 * Share-result callback that discards both the success flag and the message it receives.
 */
package cn.solnoto.banma.ui.gamedetail

internal object MatchEventDetailScreenOnShareQQClosure : ComposeBMShareUtil.ShareResultCallback {
    override fun onResult(success: Boolean, msg: String) {
    }
}
