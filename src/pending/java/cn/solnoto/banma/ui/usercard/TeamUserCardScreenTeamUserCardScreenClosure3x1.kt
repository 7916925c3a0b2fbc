package cn.solnoto.banma.ui.usercard

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class TeamUserCardScreenTeamUserCardScreenClosure3x1(
    private val onBack: () -> Unit,
    private val dirty: Int,
) : (Composer, Int) -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        // Skips recomposition when the changed bits show no parameter changed and the composer
        // allows skipping.
        if ((changed and 0xb) == 2 && composer.skipping) {
            return composer.skipToGroupEnd()
        }
        // Tracing calls run only while a trace is recording and must stay paired with the end call
        // below.
        if (isTraceInProgress()) {
            traceEventStart(
                -485579528,
                changed,
                -1,
                "cn.solnoto.banma.ui.usercard.TeamUserCardScreen.<anonymous>.<anonymous> (TeamUserCardScreen.kt:114)"
            )
        }
        // The icon content is a shared singleton lambda, so only onClick varies between
        // recompositions.
        IconButton(
            onClick = onBack,
            content = `ComposableSingletons$TeamUserCardScreenKt`.`lambda-2`
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
