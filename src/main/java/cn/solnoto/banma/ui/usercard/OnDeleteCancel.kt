/*
 * Cancel handler for the delete dialog. It writes false to the shared flag that decides whether
 * the dialog shows.
 */
package cn.solnoto.banma.ui.usercard

import androidx.compose.runtime.MutableState

internal class OnDeleteCancel(
    private val showDeleteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Dismissing the dialog only hides it and sends no request.
        showDeleteDialog.value = false
    }
}
