/*
 * Keeps the offset in an Animatable whose bounds follow headerHeight, so scrollBy snaps the offset
 * and the animate functions move it smoothly, always between 0 and -headerHeight.
 */
package cn.solnoto.banma.widget.coordinatorlayout

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember

/**
 * State of a collapsing header above a scrolling list. offset runs from 0 (header fully shown)
 * down to -headerHeight (header fully collapsed); the layout sets headerHeight once the header is
 * measured and moves the offset as the list scrolls.
 */
@Stable
class CoordinatorState {
    private val offsetAnimatable = Animatable(0f)

    /** Height of the collapsible header in pixels. */
    var headerHeight: Float = 0f
        set(value) {
            // A negative height becomes 0, which narrows the range to 0 alone.
            field = value.coerceAtLeast(0f)
            offsetAnimatable.updateBounds(-field, 0f)
        }

    /** Current header offset in pixels, between -headerHeight and 0. */
    val offset: Float
        get() = offsetAnimatable.value

    /**
     * Never true while headerHeight is 0.
     */
    val isCollapsed: Boolean
        get() = headerHeight > 0f && offset <= -headerHeight

    /**
     * Moves the header by delta pixels (negative collapses), within its range, and returns the
     * part of delta that was used.
     */
    suspend fun scrollBy(delta: Float): Float {
        val old = offsetAnimatable.value
        val target = (old + delta).coerceIn(-headerHeight, 0f)
        // snapTo moves without animating and stops any running animation. Example: height 200,
        // offset -190, delta -30: the target is -200 and the call returns -10.
        offsetAnimatable.snapTo(target)
        return target - old
    }

    /** Animates the header until it is fully collapsed. */
    suspend fun animateToCollapsed() {
        offsetAnimatable.animateTo(-headerHeight)
    }

    /** Animates the header until it is fully shown. */
    suspend fun animateToExpanded() {
        offsetAnimatable.animateTo(0f)
    }
}

/**
 * remember keeps one state across recompositions, but a recreated activity starts again from a
 * new, fully expanded state.
 */
@Composable
fun rememberCoordinatorState(): CoordinatorState = remember { CoordinatorState() }
