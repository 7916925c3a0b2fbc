/*
 * Error callback that shows a fixed number-failure prefix followed by the message given by the
 * caller.
 */
package cn.solnoto.banma.ui.usercard

import util.ToastUtil

/**
 * Error callback for a number update that shows the message as a toast.
 */
internal object UpdateUserNumberErrorCallback : (String) -> Unit {

    override fun invoke(errorMsg: String) {
        ToastUtil.show("号码更新失败：$errorMsg")
    }
}
