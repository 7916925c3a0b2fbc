/*
 * Share-panel click for the WeChat target: it closes the panel, clears showShareDialog, then
 * passes activity, the current game, teamId and shareUtil to onShareWx.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState
import cn.solnoto.banma.ui.gamedetail.SharePanelFragment
import kotlin.jvm.internal.Lambda

internal class MatchEventDetailScreenShareToWechatAction(
    private val fragment: SharePanelFragment,
    private val activity: MatchDetailActivity,
    private val teamId: String?,
    private val shareUtil: ComposeBMShareUtil,
    private val showShareDialog: MutableState<Boolean>,
    private val gameInfo: MutableState<GameInfo?>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        fragment.dismiss()
        showShareDialog.value = false
        // gameInfo must hold a game here; if it does not, the panel is already closed when this
        // throws.
        onShareWx(activity, gameInfo.value!!, teamId, shareUtil)
    }
}
