/*
 * A NestedScrollConnection moves the shared CoordinatorState offset as the content scrolls, and
 * the Layout reads that offset to shift the header up and place the content directly under
 * whatever part of the header still shows. The Layout also stores the measured header height in
 * the state, which sets the range the offset may take.
 */
package cn.solnoto.banma.widget.coordinatorlayout

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Collapsing header over scrolling content, like the view system's CoordinatorLayout with an app
 * bar: scrolling the content up first pushes the header away; scrolling down, once the content
 * (nestedScrollableState) is back at its top, brings the header back. The content always fills
 * the height below the visible part of the header.
 */
@Composable
fun CoordinatorLayout(
    nestedScrollableState: () -> ScrollableState,
    collapsingToolbar: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    state: CoordinatorState = rememberCoordinatorState(),
    content: @Composable () -> Unit
) {
    val scope = rememberCoroutineScope()
    // The connection is rebuilt only when a different state is passed, so it always writes to the
    // same state the Layout reads.
    val connection = remember(state) {
        object : NestedScrollConnection {
            // Moves the header by delta within its range and returns the part of delta used
            private fun moveHeader(delta: Float): Float {
                // The used part is computed at once and returned, while the offset itself changes
                // in a launched coroutine. Example: header 200, offset -150, delta -80: the target
                // clamps to -200, used is -50, and the content keeps the remaining -30.
                val old = state.offset
                val used = (old + delta).coerceIn(-state.headerHeight, 0f) - old
                if (used != 0f) {
                    scope.launch { state.scrollBy(used) }
                }
                return used
            }

            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // nestedScrollableState is a lambda that is read on each event, so it reports the
                // content's current position.
                val delta = available.y
                return when {
                    // finger up: the header goes first
                    delta < 0 -> Offset(0f, moveHeader(delta))
                    // finger down at the top of the content: the header comes back
                    delta > 0 && !nestedScrollableState().canScrollBackward -> Offset(0f, moveHeader(delta))
                    else -> Offset.Zero
                }
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // what the content could not use moves the header
                return if (available.y > 0) Offset(0f, moveHeader(available.y)) else Offset.Zero
            }
        }
    }

    Layout(
        content = {
            Box { collapsingToolbar() }
            Box { content() }
        },
        modifier = modifier.nestedScroll(connection)
    ) { measurables, constraints ->
        val header = measurables[0].measure(constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity))
        // Written only when it changes, because the setter also resets the animation bounds.
        if (state.headerHeight != header.height.toFloat()) {
            state.headerHeight = header.height.toFloat()
        }
        // Clamped again here because a header that just shrank can leave an older offset out of
        // range.
        val offset = state.offset.coerceIn(-state.headerHeight, 0f).roundToInt()
        val visibleHeader = header.height + offset
        val width = constraints.maxWidth
        // With no height limit, the layout is as tall as the whole header.
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight else header.height
        // Example: max height 800, header 200, offset -50: 150 px of header show, and the content
        // gets 650 px placed at y 150.
        val contentHeight = (height - visibleHeader).coerceAtLeast(0)
        val body = measurables[1].measure(Constraints.fixed(width, contentHeight))
        layout(width, height) {
            header.placeRelative(0, offset)
            body.placeRelative(0, visibleHeader)
        }
    }
}
