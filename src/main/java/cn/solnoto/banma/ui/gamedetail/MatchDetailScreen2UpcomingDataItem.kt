/*
 * Lazy-list item for an upcoming match that shows the data section of the original game. Its
 * add-score click calls goAddScore with the game id, the team id and the captured game info. Null
 * ids are passed through unchanged.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.solnoto.banma.viewmodel.MatchDetailViewModel

/**
 * Item content for the data section; the dirty value is kept but never read here.
 */
internal class MatchDetailScreen2UpcomingDataItem(
    private val gameId: String?,
    private val teamId: String?,
    private val successState: MatchDetailViewModel.MatchUiState.Success,
    private val dirty: Int,
    private val gameInfo: GameInfo
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(item: LazyItemScope) {
        // The add-score callback captures the given game info, not the copy inside the success
        // state.
        DataSection(
            gameId = gameId,
            teamId = teamId,
            originalGame = successState.originalGame,
            onAddScoreClicked = { goAddScore(gameId, teamId, gameInfo) }
        )
    }
}
