/*
 * Scrolls the detail list to the tab the user picked, as a suspend block run in a coroutine: the
 * collapsing header animates first, then the list animates to the item at that tab's position.
 */
package cn.solnoto.banma.ui.gamedetail

import cn.solnoto.banma.widget.coordinatorlayout.CoordinatorState

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/**
 * All four values are captured at creation, so each tap's target needs a new instance.
 */
internal class MatchDetailScreen2ScrollToSection(
    private val coordinatorState: CoordinatorState,
    private val lazyListState: LazyListState,
    private val dynamicTabs: List<ScreenSection>,
    private val targetSection: ScreenSection,
) : suspend (CoroutineScope) -> Unit {
    // Collapses the header first, then scrolls to the chosen section
    override suspend fun invoke(scope: CoroutineScope) {
        // The collapse is awaited before scrolling, so the scroll runs against the collapsed
        // header.
        coordinatorState.animateToCollapsed()
        // The tab's position is used as the list item index, which holds only while tabs and items
        // line up one to one. indexOf gives -1 for an unknown section.
        lazyListState.animateScrollToItem(dynamicTabs.indexOf(targetSection))
    }
}
