/*
 * Error callback that shows a fixed role-failure prefix followed by the message given by the
 * caller.
 */
package cn.solnoto.banma.ui.usercard

import util.ToastUtil

/**
 * Error callback for a role update that shows the message as a toast.
 */
internal object UpdateUserRoleErrorCallback : (String) -> Unit {

    override fun invoke(errorMsg: String) {
        ToastUtil.show("职务更新失败：$errorMsg")
    }
}
