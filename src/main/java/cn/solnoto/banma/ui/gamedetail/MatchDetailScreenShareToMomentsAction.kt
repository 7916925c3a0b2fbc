/*
 * Click handler for the Moments button of the share panel. Each call closes the panel, clears the
 * caller-owned dialog flag and then shares the game held in the state at that moment.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState
import cn.solnoto.banma.ui.gamedetail.SharePanelFragment

/**
 * Click action that closes the share panel and shares the game via onShareCircle.
 */
internal class MatchDetailScreenShareToMomentsAction(
    private val fragment: SharePanelFragment,
    private val teamId: String?,
    private val shareUtil: ComposeBMShareUtil,
    private val showShareDialog: MutableState<Boolean>,
    private val gameInfo: MutableState<GameInfo?>
) : () -> Unit {
    /**
     * State is read at call time, so one instance serves whatever game is loaded when it is
     * clicked.
     */
    override operator fun invoke() {
        // The panel closes before sharing, the same order as the other share action.
        fragment.dismiss()
        showShareDialog.value = false
        // Throws if no game is loaded. Unlike the WeChat action, no activity is passed on.
        val currentGame = gameInfo.value!!
        onShareCircle(currentGame, teamId, shareUtil)
    }
}
