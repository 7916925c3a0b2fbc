/*
 * Lazy-list item for an upcoming match that shows only the video section, without the VIP banner
 * that the started variant places above it.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.solnoto.banma.viewmodel.MatchDetailViewModel

/**
 * Item content showing the video section for a loaded match.
 */
internal class MatchDetailScreen2UpcomingVideoItem(
    private val successState: MatchDetailViewModel.MatchUiState.Success
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(item: LazyItemScope) {
        // The live count is read from the match info rather than counted here.
        VideoSection(
            data = successState,
            livesCount = successState.matchInfo.livesCount
        )
    }
}
