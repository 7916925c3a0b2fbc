/*
 * Dismiss action of the formal player action menu; it only clears the menu's visibility flag and
 * leaves the stored action alone.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.MutableState

internal class OnFormalPlayerActionMenuCancel(
    private val showActionDialogState: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Closes the action menu without running any action.
     */
    override fun invoke() {
        showActionDialogState.value = false
    }
}
