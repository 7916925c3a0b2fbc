/*
 * Confirm handler for the captain transfer dialog. It first closes the dialog, then asks
 * TeamUserCardViewModel to update the target user's role in the team. The request passes a fixed
 * code and the label "队长".
 */
package cn.solnoto.banma.ui.usercard

import androidx.compose.runtime.MutableState

internal class OnTransferCaptainConfirmed(
    private val showTransferDialog: MutableState<Boolean>,
    private val viewModel: TeamUserCardViewModel,
    private val targetUserId: String,
    private val teamId: String,
) : () -> Unit {
    override fun invoke() {
        // The dialog is closed before the request starts, so it never stays open while the role
        // update runs or if it fails.
        showTransferDialog.value = false
        viewModel.updateUserCardRole(
            targetUserId,
            teamId,
            "91",
            "队长"
        )
    }
}
