/*
 * Handles the follow tip's close button by hiding the tip and remembering the manual close.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.runtime.MutableState

/**
 * Both states are shared with the screen that decides when the tip appears.
 */
internal class OnFollowTipCloseClick(private val isTipManuallyClosed: MutableState<Boolean>, private val shouldShowFollowTip: MutableState<Boolean>):Function0<Unit> {
    override fun invoke() {
        // Setting the manual-close flag as well as hiding the tip records that the user dismissed
        // it.
        isTipManuallyClosed.value = true
        // Hiding happens after the flag is set.
        shouldShowFollowTip.value = false
    }
}
