package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.UiComposable
import androidx.compose.ui.graphics.Color
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Singleton "确认" button label sharing the confirm color with the other confirm labels.
 */
internal object ComposableSingletonsTeamUserListScreenKtClosure8 : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    @Composable
    @UiComposable
    override fun invoke(
        textButton: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // Redraw unless the masked flags equal 16 and the composer allows skipping.
        if ((changed and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                // This must be paired with traceEventEnd on the same path.
                traceEventStart(
                    232685190,
                    changed,
                    -1,
                    "cn.solnoto.banma.ui.teamuser.ComposableSingletons\$TeamUserListScreenKt.lambda-16.<anonymous> (TeamUserListScreen.kt:1258)"
                )
            }
            // The size is inherited from the ambient text style.
            Text(text= "确认", color = Color(4294921551), composer = composer, changed = 390)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
