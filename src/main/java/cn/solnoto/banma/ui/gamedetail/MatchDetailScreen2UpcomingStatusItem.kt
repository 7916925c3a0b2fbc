/*
 * Lazy-list item for an upcoming match that stacks the VIP banner, the status section and the game
 * users list in a centered Column. It is the only item here whose success state is nullable. The
 * intro flag is a caller-owned MutableState shared with the toggle.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import cn.solnoto.banma.viewmodel.MatchDetailViewModel

/**
 * Lazy-list item content holding the VIP banner, the intro status section and, when loaded data
 * exists, the game users list, stacked and centered.
 */
internal class MatchDetailScreen2UpcomingStatusItem(
    private val statusData: MatchStatusData,
    private val isIntroExpandedState: MutableState<Boolean>,
    private val successState: MatchDetailViewModel.MatchUiState.Success?
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(item: LazyItemScope) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null or empty banner URL means no banner, so the VIP section is left out entirely.
            val hasVipBanner = !statusData.vipBannerUrl.isNullOrEmpty()
            if (hasVipBanner) {
                VipAdSection(
                    statusData = statusData
                )
            }

            // Reading the value here subscribes this item, so a toggle recomposes the status
            // section with the new flag.
            val isExpanded = isIntroExpandedState.value
            MatchStatusSection(
                statusData = statusData,
                isExpanded = isExpanded,
                onToggle = remember(isIntroExpandedState) {
                    // Remembered per state holder, so the toggle instance stays the same across
                    // recompositions. A different holder produces a new toggle bound to it.
                    MatchDetailScreen2ToggleIntro(isIntroExpandedState)
                }
            )

            // A null success state means data has not loaded; the users section is then skipped
            // while banner and status still show.
            successState?.let { success ->
                GameUsersSection(
                    data = success
                )
            }
        }
    }
}
