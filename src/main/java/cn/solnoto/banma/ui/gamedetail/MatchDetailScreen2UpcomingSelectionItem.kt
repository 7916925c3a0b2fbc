/*
 * Lazy-list item for an upcoming match that builds attendance selection, a share bar and
 * recommendations in a Column. Data arrives only through the constructor, and the item scope is
 * unused. Two game values are captured. game goes to the edit-attendance callback, while gameInfo
 * decides whether sharing shows and is what every share channel sends.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.solnoto.banma.viewmodel.MatchDetailViewModel

/**
 * Item content stacking attendance selection, share buttons and product recommendations.
 */
internal class MatchDetailScreen2UpcomingSelectionItem(
    private val gameId: String?,
    private val teamId: String?,
    private val successState: MatchDetailViewModel.MatchUiState.Success,
    private val dirty: Int,
    private val gameInfo: GameInfo,
    private val handleEditAttendanceClick: (GameInfo) -> Unit,
    private val game: GameInfo,
    private val activity: MatchDetailActivity,
    private val shareUtil: ComposeBMShareUtil
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(item: LazyItemScope) {
        Column {
            // The end date falls back to an empty string when it is missing.
            SelectionSection(
                gameId = gameId.orEmpty(),
                teamId = teamId.orEmpty(),
                participatedUsers = successState.participatedUsers,
                gameDate = successState.originalGame.endDate.orEmpty(),
                onEditClick = { handleEditAttendanceClick(game) }
            )

            // Sharing is only offered while the game is neither canceled nor finished
            if (!gameInfo.isCanceled() && !gameInfo.isFinished()) {
                // Each button calls its share function directly with gameInfo and the team id; the
                // WeChat and poster buttons also pass the activity. Unlike the share panel
                // actions, these dismiss nothing and read no MutableState, so the game they send
                // is the non-null one captured at construction.
                MatchDetailShareSection(
                    gameId = gameId,
                    teamId = teamId,
                    onWechatShare = { onShareWx(activity, gameInfo, teamId, shareUtil) },
                    onMomentShare = { onShareCircle(gameInfo, teamId, shareUtil) },
                    onQQShare = { onShareQQ(gameInfo, teamId, shareUtil) },
                    onPosterShare = { onShareHB(activity, gameInfo, teamId) }
                )
            }

            // Recommendations are shown only when the list is non-null; an empty list still
            // renders the section.
            successState.recommendProducts?.let { recommendProducts ->
                RecommendationsSection(
                    recommendProducts = recommendProducts
                )
            }
        }
    }
}
