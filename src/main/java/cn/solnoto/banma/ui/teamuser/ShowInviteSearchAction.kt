/*
 * Used as a no-argument callback that clears the selected invite player and sets both the invite
 * search and invite sheet flags to true.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.MutableState

internal class ShowInviteSearchAction(
    private val currentInvitePlayerState: MutableState<cn.solnoto.banma.ui.teamuser.DisplayTeamMember?>,
    private val showInviteSearchState: MutableState<Boolean>,
    private val showInviteSheetState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Reset to null so no player stays selected from earlier when the sheet opens.
        currentInvitePlayerState.value = null
        showInviteSearchState.value = true
        showInviteSheetState.value = true
    }
}
