/*
 * Wraps the sort and filter bar as a reusable item lambda that a lazy list can add as one of its
 * items; the item scope it receives is not used.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget

/**
 * List item that shows the sort and filter bar for the given view model.
 */
internal class SortFilterBarItem(
    private val viewModel: TeamUserListViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override operator fun invoke(
        item: LazyItemScope
    ) {
        SortFilterBar(viewModel)
    }
}
