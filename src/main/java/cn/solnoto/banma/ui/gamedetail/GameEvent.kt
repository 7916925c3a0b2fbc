package cn.solnoto.banma.ui.gamedetail

/**
 * An event of a game (game detail "gameEvent"): its team, minute and type ("goal", "assist",
 * "yellow", "red", "penalty", "ownGoal", "changes", ...), the player it is about and, for
 * substitutions and assisted goals, the other player (the one coming on, the assister).
 */
data class GameEvent(
    val id: String? = null,
    val teamId: String? = null,
    val time: Int = 0,
    val type: String? = null,
    val userName: String? = null,
    val userNumber: String? = null,
    val otherName: String? = null,
    val otherNumber: String? = null
)
