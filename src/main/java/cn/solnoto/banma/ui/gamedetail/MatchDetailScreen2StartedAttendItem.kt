/*
 * Draws one lazy-list item for a started match: the game users list, the status section with its
 * expandable intro, and product recommendations when present, stacked in a Column. The intro flag
 * lives in a MutableState owned by the caller. This item only reads the flag and hands a toggle to
 * the status section.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import cn.solnoto.banma.viewmodel.MatchDetailViewModel

/**
 * The item scope passed to invoke is not used; everything comes from the three constructor values.
 */
internal class MatchDetailScreen2StartedAttendItem(
    private val successState: MatchDetailViewModel.MatchUiState.Success,
    private val statusData: MatchStatusData,
    private val isIntroExpandedState: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // 展开的 Column 布局
        Column {
            // successState is a non-null parameter, so this check always passes.
            if (successState != null) {
                GameUsersSection(successState)
            }
            // Read once here so the section gets the value for this pass; the toggle reads the
            // state again when clicked.
            val isIntroExpanded: Boolean = isIntroExpandedState.value
            // 按状态缓存展开/收起回调
            // The toggle lambda is rebuilt only when the state holder changes, which keeps the
            // callback identity stable across recompositions.
            val onToggleIntro: () -> Unit = remember(isIntroExpandedState) {
                {
                    // Flips the current stored value at click time, so repeated clicks alternate
                    // true and false.
                    isIntroExpandedState.value = !isIntroExpandedState.value
                }
            }
            // Reading the state value above subscribes this item to it, so a toggle click
            // recomposes the section with the flipped flag.
            MatchStatusSection(statusData, isIntroExpanded, onToggleIntro)
            // Recommendations appear only when the product list is non-null; an empty list is
            // still passed on.
            successState.recommendProducts?.let { RecommendationsSection(it) }
        }
    }
}
