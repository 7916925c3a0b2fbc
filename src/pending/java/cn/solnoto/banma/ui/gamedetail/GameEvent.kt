package cn.solnoto.banma.ui.gamedetail

/**
 * An event of a game (game detail "gameEvent"), known to the app by its id.
 */
data class GameEvent(
    val id: String? = null
)
