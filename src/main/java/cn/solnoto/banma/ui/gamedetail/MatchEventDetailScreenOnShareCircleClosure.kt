/*
 * Share-result callback that ignores every outcome, success or failure, and its message.
 */
package cn.solnoto.banma.ui.gamedetail

internal object MatchEventDetailScreenOnShareCircleClosure : ComposeBMShareUtil.ShareResultCallback {
    override fun onResult(success: Boolean, msg: String) {
    }
}
