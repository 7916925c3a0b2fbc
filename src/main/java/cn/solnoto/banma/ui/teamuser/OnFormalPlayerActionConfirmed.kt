/*
 * Confirm action of the dialog shown for actions that need confirmation; it reads the action name
 * stored earlier in shared state by the menu picker.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.MutableState

internal class OnFormalPlayerActionConfirmed(
    private val viewModel: cn.solnoto.banma.ui.teamuser.TeamUserListViewModel,
    private val player: cn.solnoto.banma.ui.teamuser.DisplayTeamMember,
    private val teamId: String,
    private val showConfirmDialogState: MutableState<Boolean>,
    private val currentActionState: MutableState<String>,
) : () -> Unit {
    /**
     * Runs the action stored when the menu item was picked, once the user has confirmed it.
     */
    override fun invoke() {
        // The dialog is hidden first, so it closes whatever the action then does.
        showConfirmDialogState.value = false
        cn.solnoto.banma.ui.teamuser.handleActionClick(viewModel, currentActionState.value, player, teamId)
    }
}
