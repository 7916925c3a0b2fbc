/*
 * Dismiss handler for the delete dialog. It writes false to the same shared visibility flag as the
 * cancel handler.
 */
package cn.solnoto.banma.ui.usercard

import androidx.compose.runtime.MutableState

internal class OnDeleteDialogDismiss(
    private val showDeleteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Only closes the delete dialog; the player is kept.
        showDeleteDialog.value = false
    }
}
