/*
 * Models the nested JSON shape code, messages, data, user as Kotlin data classes with a default
 * for every property. Built without arguments, they yield zero counts and flags, empty ids and
 * null text.
 */
package cn.solnoto.banma.activity.profile

/**
 * Response of bmteam/getUserInfo: another user's profile as the signed-in user sees it. Counts are
 * numbers of games, matches, ratings and teams; follow/focus/black are 0/1 flags of the relation;
 * applies are the user's requests to join the viewer's teams, invites the viewer's invitations to
 * the user, inviteTeams the viewer's teams the user can be invited to.
 */
data class ProfileResponse(
    val code: Int = 0,
    val messages: Messages = Messages()
) {
    data class Messages(
        val data: Data = Data()
    )

    /**
     * The three team lists and remarkName default to null rather than empty, so readers must
     * handle a missing list separately from an empty one.
     */
    data class Data(
        val black: Int = 0,
        val focus: Int = 0,
        val follow: Int = 0,
        val gameCount: Int = 0,
        val matchCount: Int = 0,
        val newMsg: Int = 0,
        val ratingCount: Int = 0,
        val teamCount: Int = 0,
        val applies: List<Team>? = null,
        val invites: List<Team>? = null,
        val inviteTeams: List<Team>? = null,
        val remarkName: String? = null,
        val user: User = User()
    )

    /**
     * id defaults to an empty string, while the descriptive fields default to null.
     */
    data class User(
        val id: String = "",
        val nickName: String? = null,
        val avatar: String? = null,
        val gender: String? = null,
        val location: String? = null,
        val createDate: String? = null
    )

    /**
     * A team in a join request or invitation. status: 1 = pending; 50 and up = already a member.
     */
    data class Team(
        val id: String = "",
        val name: String? = null,
        val badge: String? = null,
        val status: Int = 0
    )
}
