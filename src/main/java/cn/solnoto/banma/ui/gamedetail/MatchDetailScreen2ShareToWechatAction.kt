/*
 * Click handler for the WeChat button of the share panel. It dismisses the fragment, clears the
 * caller-owned dialog flag and shares the game held in the state.
 */
package cn.solnoto.banma.ui.gamedetail

import kotlin.jvm.internal.Lambda

import androidx.compose.runtime.MutableState

internal class MatchDetailScreen2ShareToWechatAction(
    private val fragment: SharePanelFragment,
    private val activity: MatchDetailActivity,
    private val teamId: String?,
    private val shareUtil: ComposeBMShareUtil,
    private val showShareDialogDelegate: MutableState<Boolean>,
    private val gameInfoDelegate: MutableState<GameInfo?>,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // The panel is dismissed and the dialog flag cleared before sharing. The !! throws if the
        // game info is null at this point.
        fragment.dismiss()
        showShareDialogDelegate.value = false
        // Among the panel shares, only this one and the poster share also pass the activity.
        onShareWx(activity, gameInfoDelegate.value!!, teamId, shareUtil)
    }
}
