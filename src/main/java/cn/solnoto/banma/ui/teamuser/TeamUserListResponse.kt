/*
 * Holds the data for the team member list response, nested as code, then messages, then data.
 * Data's member lists default to empty lists, while count and staffs default to null. Code reading
 * staffs must therefore handle null.
 */
package cn.solnoto.banma.ui.teamuser

/**
 * Response of /bmteam/getBMTeamUserList: the team and its members by group (staff, formal players,
 * temporary players, players asking to join).
 */
data class TeamUserListResponse(
    val code: Int = 0,
    val messages: Messages
) {
    /**
     * Messages has no default, so a Messages and its Data must be supplied whenever a response is
     * built in Kotlin.
     */
    data class Messages(
        val data: Data
    )

    /**
     * team is non-null with no default. Every Player field is nullable, so an id or name can be
     * absent.
     */
    data class Data(
        val count: Int? = null,
        val team: TeamInfo,
        val staffs: List<Player>? = null,
        val players: List<Player> = emptyList(),
        val temporaries: List<Player> = emptyList(),
        val applyPlayers: List<Player> = emptyList()
    )

    /**
     * A member: role is e.g. "队长"/"队员"; number is the shirt number.
     */
    data class Player(
        val id: String? = null,
        val nickName: String? = null,
        val relationTeam: Int? = null,
        val role: String? = null,
        val mobile: String? = null,
        val avatar: String? = null,
        val number: String? = null,
        val position: String? = null,
        val remark: String? = null
    )
}
