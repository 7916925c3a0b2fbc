/*
 * Exposes whether the list is scrolling as a function, so it can be polled or turned into a flow.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.lazy.LazyListState

internal class MatchDetailScreen2IsScrollInProgress(
    private val lazyListState: LazyListState,
) : () -> Boolean {
    /**
     * Passes through the list state's scroll-in-progress flag on each call.
     */
    override fun invoke(): Boolean = lazyListState.isScrollInProgress
}
