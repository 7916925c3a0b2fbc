/*
 * Turns a tap on the accept button of a pending join request into one view-model call that
 * approves this player for the given team, with true as the decision.
 */
package cn.solnoto.banma.ui.teamuser

/**
 * Click handler that accepts a pending join request for this player; a player with no id is
 * ignored.
 */
internal class OnApplyPlayerAccept(
    private val player: cn.solnoto.banma.ui.teamuser.DisplayTeamMember,
    private val viewModel: cn.solnoto.banma.ui.teamuser.TeamUserListViewModel,
    private val teamId: String,
) : () -> Unit {
    override fun invoke() {
        val playerId = player.id
        if (playerId != null) {
            viewModel.updateApplyPlayer(playerId, teamId, true)
        }
    }
}
