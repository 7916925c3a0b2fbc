package cn.solnoto.banma.ui.teamuser

/**
 * The team of the member list (the "team" object of getBMTeamUserList): the team's type, passed
 * on to the member card, and its catalog (sport), shown by the list.
 */
data class TeamInfo(
    val id: String? = null,
    val name: String? = null,
    val badge: String? = null,
    val type: String? = null,
    val catalog: String? = null
)
