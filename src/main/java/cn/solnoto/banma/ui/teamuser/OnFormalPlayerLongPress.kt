/*
 * Decides whether the viewer gets a member action menu for a formal player and, if so, fills the
 * shared item list and shows the menu. The checks run in order: a usable id, edit rights, a
 * position past the pending applicants, and a target other than the signed-in user. Every input is
 * fixed when the handler is built, except the signed-in user, which is read on each press.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import cn.solnoto.bmbase.model.BMUser
import app.util.AccountManager

/**
 * Tap handler for a formal player row that opens the action menu when the viewer may edit.
 */
internal class OnFormalPlayerLongPress(
    private val player: cn.solnoto.banma.ui.teamuser.DisplayTeamMember,
    private val canEdit: Boolean,
    private val index: Int,
    private val applyListSize: Int,
    private val teamType: String,
    private val relation: Int,
    private val actionItemsState: MutableState<Array<String>>,
    private val showActionDialogState: MutableState<Boolean>,
) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        val playerId = player.id
        var showActions = false
        // Rows before applyListSize hold pending applicants, so only rows at or after that index
        // offer member actions; a null or empty id also blocks them.
        if (playerId != null && playerId.length > 0 && canEdit && index >= applyListSize) {
            // With no signed-in user the comparison below is against null, so any non-null id
            // passes and the actions are shown.
            val userValue: BMUser? = AccountManager.getInstance().getUserValue()
            // The signed-in user gets no actions on their own entry
            if (playerId != userValue?.id) {
                showActions = true
            }
        }
        // The menu items are set before the dialog is shown, so it never opens with a stale list.
        if (showActions) {
            actionItemsState.value = cn.solnoto.banma.ui.teamuser.generateActionItems(teamType, relation, player)
            showActionDialogState.value = true
        }
    }
}
