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
 * Singleton content for the "取消" text button. Its grey differs from the red-toned confirm color
 * used beside it.
 */
internal object ComposableSingletonsTeamUserListScreenKtClosure2 : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    @Composable
    @UiComposable
    override fun invoke(
        textButton: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // The check redraws unless the scope bits show no change and the composer allows skipping.
        if ((changed and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                // This is only recorded while tracing is active and must end with traceEventEnd.
                traceEventStart(
                    -709655717,
                    changed,
                    -1,
                    "cn.solnoto.banma.ui.teamuser.ComposableSingletons\$TeamUserListScreenKt.lambda-10.<anonymous> (TeamUserListScreen.kt:686)"
                )
            }
            // Size comes from the ambient style because none is set here.
            Text(text = "取消", color = Color(4284900966), composer = composer, changed = 390)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
