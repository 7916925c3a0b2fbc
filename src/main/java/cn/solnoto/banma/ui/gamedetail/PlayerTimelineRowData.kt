package cn.solnoto.banma.ui.gamedetail

/**
 * One row of the player timeline: the i-th player of the left team and of the right team, either
 * missing when that side has fewer players.
 */
data class PlayerTimelineRowData(
    val leftPlayer: GamePlayer?,
    val rightPlayer: GamePlayer?
)
