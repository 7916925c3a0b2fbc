/*
 * Because the player is cleared along with the sheet, a later opening does not see the player from
 * the previous one.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.MutableState

/**
 * Dismiss handler of the invite sheet: hides the sheet and forgets the player it was opened for.
 */
internal class OnInviteSheetDismiss(
    private val showInviteSheetDelegate: MutableState<Boolean>,
    private val currentInvitePlayerDelegate: MutableState<DisplayTeamMember?>
) : () -> Unit {
    override fun invoke() {
        showInviteSheetDelegate.value = false
        currentInvitePlayerDelegate.value = null
    }
}
