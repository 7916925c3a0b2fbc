/*
 * Retry action for the error view, holding the view model and team id so the button can reload
 * with no arguments.
 */
package cn.solnoto.banma.ui.teamuser

internal class OnTeamUserListRetry(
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
