/*
 * Renders one lazy-list item containing only the video section, given the whole success state plus
 * its match info's lives count as the number of videos.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import cn.solnoto.banma.viewmodel.MatchDetailViewModel

/**
 * 列表项：视频区。
 */
internal class MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x7(
    private val successState: MatchDetailViewModel.MatchUiState.Success,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        VideoSection(successState = successState, videoCount = successState.matchInfo.livesCount)
    }
}
