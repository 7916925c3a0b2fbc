package cn.solnoto.banma.widget.coordinatorlayout

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * State of a [CoordinatorLayout]: how far the collapsing header is pushed up (headerOffset, from 0
 * = fully shown down to -headerHeight = fully collapsed).
 */
@Stable
class CoordinatorState {
    var headerHeight by mutableFloatStateOf(0f)
        internal set
    var headerOffset by mutableFloatStateOf(0f)
        internal set

    val isCollapsed: Boolean
        get() = headerHeight > 0f && headerOffset <= -headerHeight

    /**
     * Moves the header by delta px within its range and returns the part of delta used.
     */
    internal fun dispatchDelta(delta: Float): Float {
        val old = headerOffset
        headerOffset = (old + delta).coerceIn(-headerHeight, 0f)
        return headerOffset - old
    }

    // Slides the header fully up
    suspend fun animateToCollapsed() {
        animateTo(-headerHeight)
    }

    // Slides the header fully down
    suspend fun animateToExpanded() {
        animateTo(0f)
    }

    private suspend fun animateTo(target: Float) {
        val animatable = Animatable(headerOffset)
        animatable.animateTo(target) {
            headerOffset = value.coerceIn(-headerHeight, 0f)
        }
    }
}

@Composable
fun rememberCoordinatorState(): CoordinatorState = remember { CoordinatorState() }
