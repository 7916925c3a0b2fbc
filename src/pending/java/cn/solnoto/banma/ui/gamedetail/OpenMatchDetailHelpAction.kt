package cn.solnoto.banma.ui.gamedetail

import r0.r1_2
import app.util.BMBaseRouter

internal class OpenMatchDetailHelpAction(
    private val gameInfo: r1_2<GameInfo?>,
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
