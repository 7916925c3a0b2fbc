/*
 * Click handler for the QQ button of the share panel. It dismisses the panel, clears the dialog
 * flag and shares the game read through readGameInfo, passing the team id as given.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState
import cn.solnoto.banma.ui.gamedetail.SharePanelFragment

internal class MatchDetailScreenShareToQQAction(
    private val fragment: SharePanelFragment,
    private val teamId: String?,
    private val shareUtil: ComposeBMShareUtil,
    private val showShareDialog: MutableState<Boolean>,
    private val gameInfo: MutableState<GameInfo?>,
) : () -> Unit {
    override fun invoke() {
        fragment.dismiss()
        showShareDialog.value = false
        // Throws if gameInfo holds null, but only after the panel is dismissed and the dialog flag
        // cleared.
        onShareQQ(readGameInfo(gameInfo)!!, teamId, shareUtil)
    }
}
