/*
 * Builds one lazy-list item as a column of up to three sections drawn from the success state.
 * Participant selection always shows, sharing shows only for a game neither canceled nor finished,
 * and recommendations show only when a product list exists. Click handlers are built here as small
 * function objects that capture the game, team id, activity and share utility, so each section
 * gets ready-made actions.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import cn.solnoto.banma.viewmodel.MatchDetailViewModel

/**
 * 列表项：参与者选择区；比赛未取消且未结束时显示分享区；有推荐商品时显示推荐区。
 */
internal class MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x5(
    private val gameId: String,
    private val teamId: String,
    private val successState: MatchDetailViewModel.MatchUiState.Success,
    private val gameInfo: GameInfo?,
    private val handleEditAttendanceClick: (GameInfo) -> Unit,
    private val game: GameInfo,
    private val activity: MatchDetailActivity,
    private val shareUtil: ComposeBMShareUtil,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        Column {
            // The attendance action wraps the non-null game, while the share actions below take
            // the nullable gameInfo.
            MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x5x1x1(handleEditAttendanceClick, game).let { editAttendanceAction ->
                SelectionSection(
                    gameId = gameId,
                    teamId = teamId,
                    users = successState.participatedUsers,
                    endDate = successState.originalGame.endDate ?: "",
                    editAttendanceAction = editAttendanceAction,
                )
            }

            // Both checks take the nullable gameInfo, and the section is hidden if either returns
            // true.
            if (!isCanceled(gameInfo) && !isFinished(gameInfo)) {
                MatchDetailShareSection(
                    gameId = gameId,
                    teamId = teamId,
                    shareAction = MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x5x1x2(activity, gameInfo, teamId, shareUtil),
                    posterAction = MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x5x1x3(gameInfo, teamId, shareUtil),
                    saveAction = MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x5x1x4(gameInfo, teamId, shareUtil),
                    reportAction = MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x5x1x5(activity, gameInfo, teamId),
                )
            }

            // A null product list skips the section, but an empty non-null list still calls
            // RecommendationsSection.
            successState.recommendProducts?.let { RecommendationsSection(it) }
        }
    }
}
