package cn.solnoto.banma.ui.usercard

/**
 * The member card page: relationTeam is the viewer's relation to the team (above 80 may edit
 * other members), userCard the member's card and stats the member's figures in this team.
 */
data class TeamUserCardData(
    val relationTeam: Int? = null,
    val teamName: String? = null,
    val userCard: UserCardDetail? = null,
    val stats: UserCardStats? = null
)

/**
 * The member's figures in the team, shown as a row of StatsItem.
 */
data class UserCardStats(
    val gameCount: String? = null,
    val goalCount: String? = null,
    val assistCount: String? = null,
    val checkInCount: String? = null
)
