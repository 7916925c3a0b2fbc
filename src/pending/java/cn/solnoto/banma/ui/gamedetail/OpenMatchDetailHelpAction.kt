package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState
import app.util.BMBaseRouter

internal class OpenMatchDetailHelpAction(
    private val gameInfo: MutableState<GameInfo?>,
) : () -> Unit {
    override fun invoke() {
        // Returns without navigating while game info has not loaded yet.
        val info = getGameInfo(gameInfo) ?: return
        BMBaseRouter.goBMMatchDetailHelp(
            info.matchId,
            getGameInfo(gameInfo)?.match?.unionMatchId,
            getGameInfo(gameInfo)?.match?.isBangSaiShi,
        )
    }
}
