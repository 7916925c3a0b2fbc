/*
 * Reports a share result as a toast: a fixed success message on success, otherwise the returned
 * message.
 */
package cn.solnoto.banma.ui.gamedetail

import util.ToastUtil

internal object MatchDetailScreen2OnShareWxClosure : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, msg: String) {
        if (success) {
            ToastUtil.show("分享成功")
        } else {
            ToastUtil.show(msg)
        }
    }
}
