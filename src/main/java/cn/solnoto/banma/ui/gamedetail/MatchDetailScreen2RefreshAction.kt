/*
 * Packages a reload of the match detail for fixed game and team ids as a suspend block that can be
 * launched in any coroutine scope.
 */
package cn.solnoto.banma.ui.gamedetail

import cn.solnoto.banma.viewmodel.MatchDetailViewModel
import kotlinx.coroutines.CoroutineScope

internal class MatchDetailScreen2RefreshAction(
    private val viewModel: MatchDetailViewModel,
    private val gameId: String?,
    private val teamId: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The coroutine scope argument is unused; each run loads the match detail for the captured
        // game and team ids.
        viewModel.fetchMatchDetail(gameId, teamId)
    }
}
