/*
 * Closes the report dialog without clearing which message was chosen.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.runtime.MutableState

/** 关闭举报弹窗 */
internal class OnReportDialogDismiss(
    private val showJubaoDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Only hides the dialog; jubaoMessageId is left as it was.
     */
    override operator fun invoke() {
        // Writing false makes any composable reading this state drop the dialog.
        showJubaoDialog.value = false
    }
}
