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
 * Singleton label "拒绝" for a text button. Leaving out the color lets the button supply it.
 */
internal object ComposableSingletonsTeamUserListScreenKtClosure6 : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    @Composable
    @UiComposable
    override fun invoke(
        textButton: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // Skipping is allowed only when the masked flags equal 16 and the composer is skipping.
        if ((changed and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Each start must be matched by traceEventEnd on the same branch.
                traceEventStart(
                    1480219973,
                    changed,
                    -1,
                    "cn.solnoto.banma.ui.teamuser.ComposableSingletons\$TeamUserListScreenKt.lambda-14.<anonymous> (TeamUserListScreen.kt:766)"
                )
            }
            // The size matches the "同意" label beside it.
            Text(text = "拒绝", fontSize = 14.sp, composer = composer, changed = 3078)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
