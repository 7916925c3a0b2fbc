/*
 * Shows a toast after a share: a fixed success text, or the message that comes with a failure.
 */
package cn.solnoto.banma.ui.gamedetail

import util.ToastUtil

internal object MatchDetailScreenOnShareWxClosure : (Boolean, String) -> Unit {
    override fun invoke(
        success: Boolean,
        message: String,
    ) {
        if (success) {
            ToastUtil.show("分享成功")
        } else {
            ToastUtil.show(message)
        }
    }
}
