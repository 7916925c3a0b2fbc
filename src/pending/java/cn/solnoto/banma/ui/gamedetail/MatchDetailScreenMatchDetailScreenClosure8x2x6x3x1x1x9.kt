/*
 * Renders one lazy-list item as a column holding just the participant selection, with no share or
 * recommendation sections. Participants come from the success state, and a null end date is passed
 * on as an empty string.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import cn.solnoto.banma.viewmodel.MatchDetailViewModel

/**
 * 列表项：仅参与者选择区。
 */
internal class MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x9(
    private val gameId: String,
    private val teamId: String,
    private val successState: MatchDetailViewModel.MatchUiState.Success,
    private val handleEditAttendanceClick: (GameInfo) -> Unit,
    private val game: GameInfo,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        Column {
            // EditAttendanceAction captures the handler and game, so the section only has to call
            // a no-argument action.
            EditAttendanceAction(handleEditAttendanceClick, game).let { editAttendanceAction ->
                SelectionSection(
                    gameId = gameId,
                    teamId = teamId,
                    users = successState.participatedUsers,
                    endDate = successState.originalGame.endDate ?: "",
                    editAttendanceAction = editAttendanceAction,
                )
            }
        }
    }
}
