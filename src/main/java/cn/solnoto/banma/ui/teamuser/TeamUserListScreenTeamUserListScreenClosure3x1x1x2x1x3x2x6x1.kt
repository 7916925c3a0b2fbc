package cn.solnoto.banma.ui.teamuser

/**
 * Reloads the team's user list for the stored team id when invoked.
 */
internal class TeamUserListScreenTeamUserListScreenClosure3x1x1x2x1x3x2x6x1(
    private val viewModel: TeamUserListViewModel,
    private val teamId: String
) : Function0<Unit> {
    override operator fun invoke() {
        this.viewModel.fetchTeamUserList(this.teamId);
    }
}
