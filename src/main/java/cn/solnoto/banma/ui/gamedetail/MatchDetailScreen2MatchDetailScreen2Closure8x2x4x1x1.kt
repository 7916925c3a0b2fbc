package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.lazy.LazyListState

internal class MatchDetailScreen2MatchDetailScreen2Closure8x2x4x1x1(
    private val lazyListState: LazyListState,
) : () -> Boolean {
    /**
     * Passes through the list state's scroll-in-progress flag on each call.
     */
    override fun invoke(): Boolean = lazyListState.isScrollInProgress
}
