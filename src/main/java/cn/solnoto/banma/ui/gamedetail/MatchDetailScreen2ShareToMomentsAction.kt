/*
 * Click handler for the Moments button of the share panel. It closes the panel, clears the shared
 * dialog flag and shares the game currently held in the state.
 */
package cn.solnoto.banma.ui.gamedetail

import kotlin.jvm.internal.Lambda

import androidx.compose.runtime.MutableState

internal class MatchDetailScreen2ShareToMomentsAction(
    private val fragment: SharePanelFragment,
    private val teamId: String?,
    private val shareUtil: ComposeBMShareUtil,
    private val showShareDialogDelegate: MutableState<Boolean>,
    private val gameInfoDelegate: MutableState<GameInfo?>,
) : Lambda<Unit>(0), Function0<Unit> {
    /**
     * Same order as the other share handler. The panel closes and the flag clears first, and the
     * !! throws on null game info.
     */
    override fun invoke() {
        fragment.dismiss()
        showShareDialogDelegate.value = false
        // The game is read at click time, not at construction, and no activity is passed on.
        onShareCircle(gameInfoDelegate.value!!, teamId, shareUtil)
    }
}
