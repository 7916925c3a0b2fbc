package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState

internal class MatchDetailScreen2MatchDetailScreen2Closure8x2x6x3x1x1x2x1x1x1(
    private val isIntroExpandedDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Flips the intro expansion between collapsed and expanded on each call.
        isIntroExpandedDelegate.value = !isIntroExpandedDelegate.value
    }
}
