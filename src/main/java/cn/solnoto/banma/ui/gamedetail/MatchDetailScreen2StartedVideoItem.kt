/*
 * Lazy-list item for a started match that stacks an optional VIP banner above the video section.
 * It reads only the status data and success state given at construction.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import cn.solnoto.banma.viewmodel.MatchDetailViewModel

internal class MatchDetailScreen2StartedVideoItem(
    private val statusData: MatchStatusData,
    private val successState: MatchDetailViewModel.MatchUiState.Success,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        Column {
            // The VIP banner comes first, and only when a banner URL is present.
            val vipBannerUrl: String? = statusData.vipBannerUrl
            // An empty URL skips the banner just as null does.
            if (vipBannerUrl != null && vipBannerUrl.length > 0) {
                VipAdSection(statusData)
            }
            // The live count comes from the match info of the same success state.
            VideoSection(
                successState,
                successState.matchInfo.livesCount,
            )
        }
    }
}
