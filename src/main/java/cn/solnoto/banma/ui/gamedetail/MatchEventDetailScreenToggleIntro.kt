/*
 * Click handler with no state of its own; it only flips the shared introExpanded state that
 * composables read.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState

internal class MatchEventDetailScreenToggleIntro(
    private val introExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Flips the expanded flag, so each click switches between the expanded and collapsed
        // intro.
        introExpanded.value = !introExpanded.value
    }
}
