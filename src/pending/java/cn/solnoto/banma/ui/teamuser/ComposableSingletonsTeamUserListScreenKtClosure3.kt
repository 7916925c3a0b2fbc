package cn.solnoto.banma.ui.teamuser

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.UiComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Singleton title content "提示" for a dialog. It takes only a composer and flags, so the skip mask
 * is 11 rather than the 81 used by the scoped lambdas.
 */
internal object ComposableSingletonsTeamUserListScreenKtClosure3 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    @Composable
    @UiComposable
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // With no scope parameter, a masked value of 2 alone means unchanged, which permits
        // skipping.
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Tracing is optional, but any start must be closed by traceEventEnd.
                traceEventStart(
                    1043980511,
                    changed,
                    -1,
                    "cn.solnoto.banma.ui.teamuser.ComposableSingletons\$TeamUserListScreenKt.lambda-11.<anonymous> (TeamUserListScreen.kt:660)"
                )
            }
            // The bold weight and 18.sp size set the title apart from the 16.sp body text in the
            // same dialog.
            Text(
                text = "提示",
                color = Color(4281545523),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                composer = composer,
                changed = 200070
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping jumps past the group so later groups keep their slot positions.
            composer.skipToGroupEnd()
        }
    }
}
