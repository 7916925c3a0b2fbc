/*
 * Lazy-list item content that draws the section tabs. It reads selectedTab.value during
 * composition, so a change to that state recomposes the tabs. Clicks pass unchanged to
 * handleTabClick, and the item scope goes unused.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class MatchEventDetailScreenTabsItem(
    private val handleTabClick: (ScreenEventSection) -> Unit,
    private val selectedTab: MutableState<ScreenEventSection>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(thisItem: LazyItemScope) {
        // Every section value is shown as a tab; the order of the enum decides the order of
        // the tabs.
        TopEventTabs(
            ScreenEventSection.values(),
            selectedTab.value,
            handleTabClick,
        )
    }
}
