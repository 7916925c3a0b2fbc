/*
 * Closes the delete-confirm dialog without clearing which message was chosen.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.runtime.MutableState

/** 关闭删除确认弹窗 */
internal class OnDeleteDialogDismiss(
    private val showDeleteDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Only hides the dialog; deleteMessageId is left as it was.
     */
    override operator fun invoke() {
        // Writing false makes any composable reading this state drop the dialog.
        showDeleteDialog.value = false
    }
}
