/*
 * Two-argument share-result lambda that tells the user the outcome through a toast.
 */
package cn.solnoto.banma.ui.gamedetail

import util.ToastUtil
import kotlin.jvm.internal.Lambda

internal object MatchEventDetailScreenOnShareWxClosure : Lambda<Unit>(2), (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, msg: String) {
        if (success) {
            ToastUtil.showToast("分享成功")
        } else {
            // On failure the toast shows the caller's message exactly as received.
            ToastUtil.showToast(msg)
        }
    }
}
