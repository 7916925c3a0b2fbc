package cn.solnoto.banma.ui.teamuser

/**
 * One member row of the team member screens (players, temporary players, applicants, staff),
 * built from the team user list response; isCaptain is derived from the role.
 */
data class DisplayTeamMember(
    val id: String? = null,
    val nickName: String? = null,
    val relationTeam: Int? = null,
    val role: String? = null,
    val mobile: String? = null,
    val avatar: String? = null,
    val number: String? = null,
    val position: String? = null,
    val isCaptain: Boolean = false,
    val remark: String? = null
)
