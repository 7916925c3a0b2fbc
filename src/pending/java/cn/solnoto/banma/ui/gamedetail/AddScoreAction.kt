package cn.solnoto.banma.ui.gamedetail

import r0.r1_2

internal class AddScoreAction(
    private val gameInfo: r1_2<GameInfo?>,
    private val gameId: String,
    private val teamId: String,
) : () -> Unit {
    override fun invoke() {
        // Assumes game info is loaded. The button is only composed when info is non-null, so the
        // assertion holds for clicks from that header.
        goAddScore(gameId, teamId, getGameInfo(gameInfo)!!)
    }
}
