/*
 * Opens the roll-call result route for gameId when the current match has a positive rollCall, and
 * otherwise shows a toast. gameInfo is read on each invoke, so later updates to it count.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState
import app.util.BMBaseRouter
import util.ToastUtil

internal class MatchEventDetailScreenOpenRollCallResult(
    private val gameId: String?,
    private val gameInfo: MutableState<GameInfo?>,
) : () -> Unit {
    override fun invoke() {
        // A missing match or roll-call value counts as 0, which shows the toast.
        if ((gameInfo.value?.match?.rollCall ?: 0) > 0) {
            // A matchRelation of 50 or more is passed to the route as true.
            BMBaseRouter.BMGameRollCallRetActivity(gameId, (gameInfo.value?.match?.matchRelation ?: 0) >= 50)
        } else {
            ToastUtil.show("暂未开通检录功能")
        }
    }
}
