/*
 * Builds a callback that opens match-detail help from the current game state.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState
import app.util.BMBaseRouter

internal class OpenMatchDetailHelpAction(
    private val gameInfo: MutableState<GameInfo?>,
) : () -> Unit {
    override fun invoke() {
        // Returning early makes the callback do nothing until gameInfo holds a value.
        val info = gameInfo.value ?: return
        BMBaseRouter.goBMMatchDetailHelp(
            info.matchId,
            gameInfo.value?.match?.unionMatchId,
            gameInfo.value?.match?.isBangSaiShi,
        )
    }
}
