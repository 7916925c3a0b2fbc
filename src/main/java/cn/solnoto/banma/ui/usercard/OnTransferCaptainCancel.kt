/*
 * Cancel handler for the captain transfer dialog. It writes false to the shared flag that shows
 * the dialog.
 */
package cn.solnoto.banma.ui.usercard

import androidx.compose.runtime.MutableState

internal class OnTransferCaptainCancel(
    private val showTransferDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Only hides the transfer dialog; no role change is sent.
        showTransferDialog.value = false
    }
}
