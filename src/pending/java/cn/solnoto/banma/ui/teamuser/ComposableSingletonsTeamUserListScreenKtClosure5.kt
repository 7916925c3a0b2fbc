package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.UiComposable
import androidx.compose.ui.unit.sp
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Singleton label "同意" for a text button. No color is set, so the button's content color applies.
 */
internal object ComposableSingletonsTeamUserListScreenKtClosure5 : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    @Composable
    @UiComposable
    override fun invoke(
        textButton: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // Redraw unless the scope is unchanged and the composer permits skipping.
        if ((changed and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Tracing calls occur only while a trace is active and must be balanced.
                traceEventStart(
                    -2093036196,
                    changed,
                    -1,
                    "cn.solnoto.banma.ui.teamuser.ComposableSingletons\$TeamUserListScreenKt.lambda-13.<anonymous> (TeamUserListScreen.kt:760)"
                )
            }
            // 14.sp matches the "拒绝" button so the pair lines up.
            Text(text = "同意", fontSize = 14.sp, composer = composer, changed = 3078)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
