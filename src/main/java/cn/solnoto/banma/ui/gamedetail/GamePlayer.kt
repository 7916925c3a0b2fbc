package cn.solnoto.banma.ui.gamedetail

/**
 * A player's tally in one game (game detail "gamePlayers"): his team, shirt number, name and the
 * counts of goals, assists, cards, penalties and own goals.
 */
data class GamePlayer(
    val teamId: String = "",
    val number: String = "",
    val trueName: String = "",
    val goalCount: Int = 0,
    val assistCount: Int = 0,
    val yellowCardCount: Int = 0,
    val redCardCount: Int = 0,
    val penaltyCount: Int = 0,
    val ownGoalCount: Int = 0
)
