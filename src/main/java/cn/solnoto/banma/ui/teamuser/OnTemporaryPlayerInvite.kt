/*
 * Invite action for a temporary player: it hands the player over to the invite sheet through
 * shared state and swaps the search view for the sheet.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.MutableState

internal class OnTemporaryPlayerInvite(
    private val player: DisplayTeamMember,
    private val currentInvitePlayerDelegate: MutableState<DisplayTeamMember?>,
    private val showInviteSearchDelegate: MutableState<Boolean>,
    private val showInviteSheetDelegate: MutableState<Boolean>
) : Function0<Unit> {
    /**
     * Stores the chosen player first, then closes the search and opens the invite sheet, so the
     * sheet sees the player.
     */
    override operator fun invoke() {
        currentInvitePlayerDelegate.value = player
        showInviteSearchDelegate.value = false
        showInviteSheetDelegate.value = true
    }
}
