/*
 * Packs game id, team id and an optional game into a click callback; a null game turns the click
 * into a no-op.
 */
package cn.solnoto.banma.ui.gamedetail

/**
 * 数据区的记录比分点击：转交给比赛详情页的 goAddScore。
 */
internal class GoAddScoreAction(
    private val gameInfo: GameInfo?,
    private val gameId: String,
    private val teamId: String,
) : () -> Unit {
    override fun invoke() {
        goAddScore(gameId, teamId, gameInfo ?: return)
    }
}
