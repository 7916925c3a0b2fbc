/*
 * Click handler for the poster button of the share panel. It reads the game through readGameInfo,
 * calls onShareHB with the activity and team id, then dismisses the panel and clears the dialog
 * flag.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState
import cn.solnoto.banma.ui.gamedetail.SharePanelFragment

internal class MatchDetailScreenSharePosterAction(
    private val activity: MatchDetailActivity,
    private val teamId: String?,
    private val fragment: SharePanelFragment,
    private val gameInfo: MutableState<GameInfo?>,
    private val showShareDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The poster share runs before dismissal, so a null gameInfo throws with the panel still
        // open.
        onShareHB(activity, readGameInfo(gameInfo)!!, teamId)
        fragment.dismiss()
        showShareDialog.value = false
    }
}
