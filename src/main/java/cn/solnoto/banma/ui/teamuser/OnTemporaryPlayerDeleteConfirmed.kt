/*
 * Confirm action of the temporary player delete dialog: it launches a coroutine that asks the view
 * model to delete the player from the team and then hides the dialog.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import androidx.compose.runtime.MutableState

internal class OnTemporaryPlayerDeleteConfirmed(
    private val viewModel: TeamUserListViewModel,
    private val player: DisplayTeamMember,
    private val teamId: String,
    private val showTemporaryDeleteDialogDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    /**
     * Runs in viewModelScope, so the delete outlives the dialog's composition.
     */
    override fun invoke() {
        this.viewModel.viewModelScope.launch {
            val id = player.id
            if (id != null) {
                // The dialog is hidden only after this call returns.
                viewModel.deleteTemporaryPlayer(teamId, id);
            }
            // Closes the dialog even when the id is null and nothing was deleted.
            showTemporaryDeleteDialogDelegate.value = false;
        }
    }
}
