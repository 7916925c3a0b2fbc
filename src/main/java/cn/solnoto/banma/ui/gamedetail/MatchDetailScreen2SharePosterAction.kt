/*
 * Click handler for the poster button of the share panel. It passes the loaded game and the team
 * id to onShareHB, then closes the panel fragment and clears the caller-owned dialog flag.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState

/**
 * Poster share: builds the share first and closes the panel afterwards.
 */
internal class MatchDetailScreen2SharePosterAction(
    private val activity: MatchDetailActivity,
    private val teamId: String?,
    private val thisApply: SharePanelFragment,
    private val gameInfo: MutableState<GameInfo?>,
    private val showShareDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // If game info is null this throws before dismissal, so the panel stays open.
        val info = gameInfo.value!!
        onShareHB(activity, info, teamId)
        thisApply.dismiss()
        showShareDialog.value = false
    }
}
