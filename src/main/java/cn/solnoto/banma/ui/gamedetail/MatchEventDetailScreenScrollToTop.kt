/*
 * Suspend block for LaunchedEffect or launch that animates the list to index 0 and leaves the
 * scope argument unused.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

// Scrolls the event list back to its first item
internal class MatchEventDetailScreenScrollToTop(
    private val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listState.animateScrollToItem(0)
    }
}
