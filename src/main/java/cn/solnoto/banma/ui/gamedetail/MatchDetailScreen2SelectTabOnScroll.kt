/*
 * Keeps the selected tab in step with a stream of positions collected from a flow. Each emitted
 * Int becomes the new selectedTab, written back through writeSectionState. The selection state is
 * owned by the caller and shared with the tab row.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class MatchDetailScreen2SelectTabOnScroll(
    private val selectedSectionStateDelegate: MutableState<SectionState>,
) : FlowCollector<Int> {
    // Follows the emitted position unless the current selection came from a tab click.
    override suspend fun emit(value: Int) {
        // The value is read again for the copy below, so every other field of SectionState is
        // carried over from the selection current at emit time.
        val section = selectedSectionStateDelegate.value
        if (!section.fromTabClick) {
            // A tab click pins the selection, so scroll positions are ignored until fromTabClick
            // is cleared; otherwise selectedTab tracks the emitted value.
            writeSectionState(
                selectedSectionStateDelegate,
                selectedSectionStateDelegate.value.copy(
                    selectedTab = value,
                    fromTabClick = false,
                ),
            )
        }
    }
}
