package cn.solnoto.banma.ui.gamedetail

/**
 * A team side (home or away) of a game in api/GetBMGameDetail2.json: id, name and badge image path.
 */
data class ApiTeam(
    val teamId: String? = null,
    val teamName: String? = null,
    val badge: String? = null
)
