/*
 * Wraps a LazyListState in a function value that returns it as a ScrollableState, for any caller
 * that takes a scrollable-state provider.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListState

internal class MatchDetailScreen2ScrollableState(
    private val lazyListState: LazyListState,
) : () -> ScrollableState {
    /**
     * Returns the list state itself, typed as ScrollableState.
     */
    override fun invoke(): ScrollableState = lazyListState
}
