/*
 * Lazy-list item for a started match that shows the attendance selection for the original game.
 * The edit action goes back to the caller through handleEditAttendanceClick.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import cn.solnoto.banma.viewmodel.MatchDetailViewModel

internal class MatchDetailScreen2StartedSelectionItem(
    private val gameId: String?,
    private val teamId: String?,
    private val successState: MatchDetailViewModel.MatchUiState.Success,
    private val handleEditAttendanceClick: (GameInfo) -> Unit,
    private val game: GameInfo,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Column {
            // A missing end date is passed on as an empty string.
            val endDate: String? = successState.originalGame.endDate
            // Null game and team ids also become empty strings here. The edit click hands the
            // captured game to handleEditAttendanceClick.
            SelectionSection(
                gameId.orEmpty(),
                teamId.orEmpty(),
                successState.participatedUsers,
                endDate ?: "",
                { handleEditAttendanceClick(game) },
            )
        }
    }
}
