package cn.solnoto.banma.ui.teamuser

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.UiComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Singleton dialog body asking whether to delete the temporary player. It takes no parameters, so
 * it never depends on which player is selected.
 */
internal object ComposableSingletonsTeamUserListScreenKtClosure4 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    @Composable
    @UiComposable
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Mask 11 equal to 2 means the flags report no change, so the body may be skipped.
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // This pairs with traceEventEnd below and only runs while a trace is recorded.
                traceEventStart(
                    -1996204768,
                    changed,
                    -1,
                    "cn.solnoto.banma.ui.teamuser.ComposableSingletons\$TeamUserListScreenKt.lambda-12.<anonymous> (TeamUserListScreen.kt:668)"
                )
            }
            // No color or weight override beyond the grey shown, and 16.sp sits below the 18.sp
            // title.
            Text(
                text = "确定要删除该临时球员吗？",
                color = Color(4284900966),
                fontSize = 16.sp,
                composer = composer,
                changed = 3462
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
