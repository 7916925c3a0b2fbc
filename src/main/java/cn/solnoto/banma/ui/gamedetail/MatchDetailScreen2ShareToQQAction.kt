/*
 * Click handler for the QQ button of the share panel. It uses the same panel fragment, dialog flag
 * and game state as the other share actions.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState

/**
 * Closes the panel and the share dialog first, then shares to QQ with the current game info.
 */
internal class MatchDetailScreen2ShareToQQAction(
    private val thisApply: SharePanelFragment,
    private val teamId: String?,
    private val shareUtil: ComposeBMShareUtil,
    private val showShareDialog: MutableState<Boolean>,
    private val gameInfo: MutableState<GameInfo?>,
) : () -> Unit {
    override fun invoke() {
        thisApply.dismiss()
        showShareDialog.value = false
        // Throws if game info is null; by then the panel is already dismissed.
        val info = gameInfo.value!!
        // The team id is passed as given, including null.
        onShareQQ(info, teamId, shareUtil)
    }
}
