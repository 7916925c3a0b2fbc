/*
 * Wraps the view model's list refresh for one team as a no-argument callback that child rows can
 * call.
 */
package cn.solnoto.banma.ui.teamuser

/**
 * Reloads the team's user list for the stored team id when invoked.
 */
internal class OnFormalPlayerActionSuccess(
    private val viewModel: TeamUserListViewModel,
    private val teamId: String
) : Function0<Unit> {
    override operator fun invoke() {
        this.viewModel.fetchTeamUserList(this.teamId);
    }
}
