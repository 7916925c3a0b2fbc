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
 * Singleton content for a text button that shows "确定". It uses the same color as the other confirm
 * labels.
 */
internal object ComposableSingletonsTeamUserListScreenKtClosure17 : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    @Composable
    @UiComposable
    override fun invoke(
        textButton: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // Bits 81 cover the RowScope and the composer flags. A value of 16 means nothing changed,
        // so skipping is allowed when the composer permits it.
        if ((changed and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                // This must be paired with traceEventEnd on the same path.
                traceEventStart(
                    1075747545,
                    changed,
                    -1,
                    "cn.solnoto.banma.ui.teamuser.ComposableSingletons\$TeamUserListScreenKt.lambda-9.<anonymous> (TeamUserListScreen.kt:681)"
                )
            }
            // No fontSize is passed, so the size comes from the surrounding text style.
            Text(text= "确定", color = Color(4294921551), composer = composer, changed = 390)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
