package cn.solnoto.banma.activity.profile

/**
 * Another user's profile as shown on the profile screen: the user's own data (id is the
 * passport id, "passport_..."), the viewer's relation to them (focus/follow 1 = followed,
 * black -1 = blocked, remarkName = the viewer's note name) and the counters, plus the team
 * applies/invites between the viewer's teams and this user and the teams the user can still be
 * invited to.
 */
data class ProfileUser(
    val black: Int = 0,
    val focus: Int = 0,
    val follow: Int = 0,
    val gameCount: Int = 0,
    val matchCount: Int = 0,
    val newMsg: Int = 0,
    val ratingCount: Int = 0,
    val teamCount: Int = 0,
    val applies: List<ProfileTeam>? = emptyList(),
    val invites: List<ProfileTeam>? = emptyList(),
    val inviteTeams: List<ProfileTeam>? = emptyList(),
    val avatar: String? = null,
    val createDate: String? = null,
    val gender: String? = null,
    val id: String = "",
    val location: String? = null,
    val nickName: String? = null,
    val remarkName: String? = null
)

/**
 * A team in the profile's apply/invite lists: id, name, badge and, for invites, the state
 * (0 accepted, 1 waiting for the player).
 */
data class ProfileTeam(
    val id: String? = null,
    val name: String? = null,
    val badge: String? = null,
    val status: Int = 0
)
