/*
 * Error callback that shows a fixed position-failure prefix followed by the message given by the
 * caller.
 */
package cn.solnoto.banma.ui.usercard

import util.ToastUtil

/**
 * Error callback for a position update that shows the message as a toast.
 */
internal object UpdateUserPositionErrorCallback : (String) -> Unit {

    override fun invoke(errorMsg: String) {
        ToastUtil.show("位置更新失败：$errorMsg")
    }
}
