/*
 * Collects a Boolean flow and, whenever it emits false, ends the tab-click mode of the shared
 * section state.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class MatchDetailScreen2ClearTabClickOnScrollEnd(
    private val selectedSectionStateDelegate: MutableState<SectionState>,
) : FlowCollector<Boolean> {
    // Clears the tab-click flag once the observed flag turns false.
    override suspend fun emit(value: Boolean) {
        // A true emission does nothing, and neither does false when fromTabClick is already off,
        // which avoids needless state writes.
        if (!value) {
            val section = selectedSectionStateDelegate.value
            if (section.fromTabClick) {
                // Only when the flag goes false and a tab click set the selection does this reset
                // fromTabClick, keeping selectedTab, so scroll tracking resumes.
                writeSectionState(
                    selectedSectionStateDelegate,
                    selectedSectionStateDelegate.value.copy(
                        selectedTab = selectedSectionStateDelegate.value.selectedTab,
                        fromTabClick = false,
                    ),
                )
            }
        }
    }
}
