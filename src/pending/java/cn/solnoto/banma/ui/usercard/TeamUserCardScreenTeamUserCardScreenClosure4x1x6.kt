package cn.solnoto.banma.ui.usercard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import h0.y_2

import kotlin.jvm.internal.Lambda

/**
 * Composable lambda taking (Composer, changed flags); it renders y_2.d with a dismiss callback
 * bound to showDeleteDialog.
 */
internal class TeamUserCardScreenTeamUserCardScreenClosure4x1x6(
    private val showDeleteDialog: MutableState<Boolean>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        // Skip recomposition when nothing changed and the composer allows skipping
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(2120638882, changed, -1, "cn.solnoto.banma.ui.usercard.TeamUserCardScreen.<anonymous>.<anonymous>.<anonymous> (TeamUserCardScreen.kt:273)")
            }

            val state = this.showDeleteDialog
            // The group keeps the remembered callback in a stable slot across recompositions.
            composer.startReplaceableGroup(1157296644)
            val stateChanged = composer.changed(state)
            var onDismiss: Any? = composer.rememberedValue()
            // Rebuild the callback only when the state object differs or nothing is stored yet, so
            // y_2.d sees the same instance and can skip.
            if (stateChanged || onDismiss === Composer.Empty) {
                onDismiss = TeamUserCardScreenTeamUserCardScreenClosure4x1x6x1x1(state)
                composer.updateRememberedValue(onDismiss)
            }

            composer.endReplaceableGroup()
            // The remembered slot holds only the callback stored above, so the cast matches what
            // was stored.
            @Suppress("UNCHECKED_CAST")
            y_2.d(
                onDismiss as () -> Unit,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                `ComposableSingletons$TeamUserCardScreenKt`.lambda_6,
                composer,
                805306368,
                510,
            )
            // Closes the trace section opened above; both checks read the same tracing flag.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
