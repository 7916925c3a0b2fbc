/*
 * Lazy-list item for a started match that shows the data section for the original game. Its
 * add-score callback calls goAddScore with the game id, the team id and the game info captured at
 * construction.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import cn.solnoto.banma.viewmodel.MatchDetailViewModel

internal class MatchDetailScreen2StartedDataItem(
    private val gameId: String?,
    private val teamId: String?,
    private val successState: MatchDetailViewModel.MatchUiState.Success,
    private val gameInfo: GameInfo,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        DataSection(
            gameId,
            teamId,
            successState.originalGame,
            { goAddScore(gameId, teamId, gameInfo) },
        )
    }
}
