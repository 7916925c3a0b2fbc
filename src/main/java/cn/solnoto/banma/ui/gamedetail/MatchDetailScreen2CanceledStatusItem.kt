/*
 * Renders the single list item that a cancelled game shows: an optional VIP banner above the
 * status section. The intro's expanded flag is read from and toggled in a MutableState owned by
 * the caller.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment

internal class MatchDetailScreen2CanceledStatusItem(
    private val statusData: MatchStatusData,
    private val isIntroExpandedDelegate: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // This is only an alias for the caller's holder, so a toggle made here is seen by every
        // item that shares it.
        val isIntroExpandedState = isIntroExpandedDelegate
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The VIP banner is only shown when a banner URL is present.
            if (!statusData.vipBannerUrl.isNullOrEmpty()) {
                VipAdSection(statusData)
            }
            // Read before the toggle lambda is built, so MatchStatusSection gets this composition's
            // value.
            val expandedIntro = isIntroExpandedState.value
            // The toggle is rebuilt only when the expanded-state holder changes; otherwise the
            // cached lambda is reused.
            val onToggleIntro: () -> Unit = remember(isIntroExpandedState) {
                {
                    // Reads the holder at tap time rather than using expandedIntro, so a stale
                    // composition value cannot undo a newer toggle.
                    val isIntroExpanded = isIntroExpandedState.value
                    isIntroExpandedState.value = !isIntroExpanded
                }
            }
            MatchStatusSection(
                statusData,
                expandedIntro,
                onToggleIntro,
            )
        }
    }
}
