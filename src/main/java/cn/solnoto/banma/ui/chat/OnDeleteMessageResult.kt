/*
 * Reports the outcome of a message delete with a short toast and closes the delete dialog only on
 * success.
 */
package cn.solnoto.banma.ui.chat

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

/** 删除结果回调 */
internal class OnDeleteMessageResult(
    private val context: Context,
    private val showDeleteDialog: MutableState<Boolean>,
) : (Boolean) -> Unit {
    /**
     * success comes from the delete caller. A true value shows the success toast and hides the
     * dialog in that order.
     */
    override operator fun invoke(success: Boolean) {
        // The dialog closes only after a successful delete.
        if (success) {
            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
            // deleteMessageId is not cleared.
            showDeleteDialog.value = false
        } else {
            // On failure the dialog stays open so the user can retry.
            Toast.makeText(context, "删除失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }
}
