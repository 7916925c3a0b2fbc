/*
 * Tap handler that writes false into the dialog-visibility state through setShowShareDialog,
 * without reading the current value first.
 */
package cn.solnoto.banma.ui.aboutus

import androidx.compose.runtime.MutableState

/**
 * Closes the share dialog without sharing anything.
 */
internal class OnShareCancelClick(private val showShareDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setShowShareDialog(showShareDialog, false)
    }
}
