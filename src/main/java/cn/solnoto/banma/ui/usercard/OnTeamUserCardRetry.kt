/*
 * Retry handler that asks TeamUserCardViewModel to fetch the card again, using the team and user
 * ids captured at construction.
 */
package cn.solnoto.banma.ui.usercard

internal class OnTeamUserCardRetry(
    private val viewModel: TeamUserCardViewModel,
    private val teamId: String,
    private val userId: String,
) : () -> Unit {
    override fun invoke() {
        // Refetches the card for the same team and user, which lets a failed load be retried.
        viewModel.fetchTeamUserCard(teamId, userId)
    }
}
