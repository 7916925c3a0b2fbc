/*
 * Wraps a LazyListState read as a plain function, so a caller can poll the index of the topmost
 * visible item, for example inside snapshotFlow.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.lazy.LazyListState

internal class MatchDetailScreen2FirstVisibleItemIndex(
    private val lazyListState: LazyListState,
) : () -> Int {
    /**
     * Passes through the list state's first visible item index on each call.
     */
    override fun invoke(): Int = lazyListState.firstVisibleItemIndex
}
