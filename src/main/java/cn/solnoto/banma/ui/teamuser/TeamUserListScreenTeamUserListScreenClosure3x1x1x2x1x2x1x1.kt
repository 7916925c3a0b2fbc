package cn.solnoto.banma.ui.teamuser

internal class TeamUserListScreenTeamUserListScreenClosure3x1x1x2x1x2x1x1(
    private val viewModel: cn.solnoto.banma.ui.teamuser.TeamUserListViewModel,
    private val teamId: String,
) : () -> Unit {
    /**
     * Retry handler that reloads the member list for this team.
     */
    override fun invoke() {
        viewModel.fetchTeamUserList(teamId)
    }
}
