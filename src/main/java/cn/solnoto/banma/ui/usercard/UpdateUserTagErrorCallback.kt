/*
 * A singleton string callback that turns a failed tag update's message into a toast with a fixed
 * prefix.
 */
package cn.solnoto.banma.ui.usercard

import util.ToastUtil

/**
 * Error callback for a tag update that shows the message as a toast.
 */
internal object UpdateUserTagErrorCallback : (String) -> Unit {

    override fun invoke(errorMsg: String) {
        ToastUtil.show("昵称更新失败：$errorMsg")
    }
}
