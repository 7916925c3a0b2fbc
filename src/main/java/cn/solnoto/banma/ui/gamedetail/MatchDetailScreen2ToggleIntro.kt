/*
 * Toggle handler for the status section that flips a caller-owned intro flag. It reads the current
 * flag at each call.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState

internal class MatchDetailScreen2ToggleIntro(
    private val isIntroExpandedDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Flips the intro expansion between collapsed and expanded on each call.
        isIntroExpandedDelegate.value = !isIntroExpandedDelegate.value
    }
}
