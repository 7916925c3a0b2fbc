/*
 * Renders one lazy-list item that picks one of two data sections. A match game gets the event data
 * section and any other game gets the generic data section. Both receive the original game from
 * the success state.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import cn.solnoto.banma.viewmodel.MatchDetailViewModel

/**
 * 列表项：赛事比赛显示赛事数据区，其他比赛显示数据区。
 */
internal class MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x8(
    private val gameInfo: GameInfo?,
    private val successState: MatchDetailViewModel.MatchUiState.Success,
    private val teamId: String,
    private val gameId: String,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        if (isMatchGame(gameInfo)) {
            // A match game whose gameInfo is null renders nothing for this item.
            if (gameInfo != null) {
                MatchEventDataSection(teamId, successState.originalGame)
            }
        } else {
            val goAddScoreAction = GoAddScoreAction(gameInfo, gameId, teamId)
            DataSection(successState.originalGame, goAddScoreAction)
        }
    }
}
