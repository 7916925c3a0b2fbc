/*
 * Share-panel click that hands the current game to onShareHB with activity and teamId, then
 * dismisses the panel and clears showShareDialog.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState
import cn.solnoto.banma.ui.gamedetail.SharePanelFragment
import kotlin.jvm.internal.Lambda

internal class MatchEventDetailScreenSharePosterAction(
    private val activity: MatchDetailActivity,
    private val teamId: String?,
    private val fragment: SharePanelFragment,
    private val gameInfo: MutableState<GameInfo?>,
    private val showShareDialog: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // gameInfo must hold a game; a null value throws here, before the panel is dismissed.
        onShareHB(activity, gameInfo.value!!, teamId)
        fragment.dismiss()
        showShareDialog.value = false
    }
}
