/*
 * Wraps the dialog visibility flag so the dialog's cancel button can hide it with a no-argument
 * call.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.MutableState

/**
 * Dismiss handler: only hides the dialog and deletes nothing.
 */
internal class OnTemporaryPlayerDeleteCancel(private val showTemporaryDeleteDialogDelegate: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        showTemporaryDeleteDialogDelegate.value = false;
    }
}
