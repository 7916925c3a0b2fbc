/*
 * Handles a choice from the formal player action menu: the choice is kept in shared state, the
 * menu closes, and the action either runs at once or waits for the confirm dialog, whose confirm
 * handler reads the same stored choice.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.MutableState

internal class OnFormalPlayerActionPicked(
    private val item: String,
    private val viewModel: cn.solnoto.banma.ui.teamuser.TeamUserListViewModel,
    private val player: cn.solnoto.banma.ui.teamuser.DisplayTeamMember,
    private val teamId: String,
    private val currentActionState: MutableState<String>,
    private val showActionDialogState: MutableState<Boolean>,
    private val showConfirmDialogState: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Remembers the picked item so the confirm dialog can run it later.
     */
    override fun invoke() {
        currentActionState.value = item
        // The menu closes in both branches, so the confirm dialog never shows on top of it.
        showActionDialogState.value = false
        // Handing over captain rights and deleting a member need confirmation first; every other
        // item runs at once.
        if (item != "转交队长权限给Ta" && item != "删除该队员") {
            cn.solnoto.banma.ui.teamuser.handleActionClick(viewModel, item, player, teamId)
        } else {
            showConfirmDialogState.value = true
        }
    }
}
