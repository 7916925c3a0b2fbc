/*
 * Holds a MutableState given by its caller, so writing false hides the dialog for every reader of
 * that same state object.
 */
package cn.solnoto.banma.ui.aboutus

import androidx.compose.runtime.MutableState

/**
 * Dismiss callback: only closes the share dialog, with no other effect.
 */
internal class OnShareDialogDismiss(private val showShareDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setShowShareDialog(showShareDialog, false)
    }
}
