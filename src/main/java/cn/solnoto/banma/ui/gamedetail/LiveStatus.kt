package cn.solnoto.banma.ui.gamedetail

/**
 * Live broadcast state of a game: status -1 = no live broadcast; 0, -3, -4 = not started yet or
 * interrupted; other values = live. statusLabel is the server's text for the state.
 */
data class LiveStatus(
    val status: Int = -1,
    val statusLabel: String? = null
)
