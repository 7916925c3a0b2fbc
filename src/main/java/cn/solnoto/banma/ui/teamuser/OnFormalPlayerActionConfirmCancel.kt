/*
 * Dismiss action of the confirm dialog for formal player actions; it only sets the shared
 * visibility flag back to false.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.MutableState

internal class OnFormalPlayerActionConfirmCancel(
    private val showConfirmDialogState: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Cancels the confirm dialog; the stored action is left unrun.
     */
    override fun invoke() {
        showConfirmDialogState.value = false
    }
}
