/*
 * Click handler for the WeChat button of the share panel. Each call dismisses the fragment, clears
 * the caller-owned dialog flag and shares the game held in the MutableState at that moment.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState
import cn.solnoto.banma.ui.gamedetail.SharePanelFragment

/**
 * Click action that closes the share panel and shares the game via onShareWx.
 */
internal class MatchDetailScreenShareToWechatAction(
    private val fragment: SharePanelFragment,
    private val activity: MatchDetailActivity,
    private val teamId: String?,
    private val shareUtil: ComposeBMShareUtil,
    private val showShareDialog: MutableState<Boolean>,
    private val gameInfo: MutableState<GameInfo?>
) : () -> Unit {
    override operator fun invoke() {
        // The panel is dismissed and the dialog flag cleared first, so the dialog stays closed
        // even if sharing fails.
        fragment.dismiss()
        showShareDialog.value = false
        // Throws if gameInfo is null, so this action relies on a loaded game before the panel
        // opens.
        val currentGame = gameInfo.value!!
        // The activity goes along with the game; the Moments and QQ actions share without one.
        onShareWx(activity, currentGame, teamId, shareUtil)
    }
}
