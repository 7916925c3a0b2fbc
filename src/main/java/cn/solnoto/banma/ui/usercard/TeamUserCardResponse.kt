/*
 * Wraps the card reply: code defaults to 0, while messages and its data have no constructor
 * default.
 */
package cn.solnoto.banma.ui.usercard

/**
 * Response of /bmteam/getTeamUserCard: code 200 with the card under messages.data.
 */
data class TeamUserCardResponse(
    val code: Int = 0,
    val messages: Messages
) {
    data class Messages(
        val data: TeamUserCardData
    )
}
