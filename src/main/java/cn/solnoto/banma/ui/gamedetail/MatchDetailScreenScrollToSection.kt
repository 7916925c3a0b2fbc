package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.lazy.LazyListState
import cn.solnoto.banma.widget.coordinatorlayout.CoordinatorState
import kotlinx.coroutines.CoroutineScope

/**
 * Collapses the header, then scrolls the list to the item at the target section's tab index.
 */
internal class MatchDetailScreenScrollToSection(
    private val coordinatorState: CoordinatorState,
    private val lazyListState: LazyListState,
    private val dynamicTabs: List<ScreenSection>,
    private val targetSection: ScreenSection
) : suspend (CoroutineScope) -> Unit {
    /**
     * The header collapses fully before the scroll starts, so the scroll target is measured
     * against the collapsed layout.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // First collapse the header
        coordinatorState.animateToCollapsed()
        // Then scroll to the section
        val index = dynamicTabs.indexOf(targetSection)
        // The tab index is used as the list item index, so tabs must stay in the same order as the
        // list items. If the section is not in the tabs, indexOf gives -1.
        lazyListState.scrollToItem(index, scrollOffset = 0)
    }
}
