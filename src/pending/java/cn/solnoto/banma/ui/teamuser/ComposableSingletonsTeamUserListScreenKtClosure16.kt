package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Singleton lambda that draws the "临时球员" header inside a lazy list item. It takes no captured
 * state, so one shared instance can serve every call.
 */
internal object ComposableSingletonsTeamUserListScreenKtClosure16 : Lambda<Unit>(3), Function3<LazyItemScope, Composer, Int, Unit> {
    @Composable
    @UiComposable
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Redraw unless the changed bits mark the item scope as unchanged and the composer allows
        // skipping. The text is fixed, so the only reason to redraw is a forced recomposition.
        if ((changed and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Tracing runs only while a trace is being recorded, and each start must be paired
                // with the traceEventEnd below.
                traceEventStart(
                    160422178,
                    changed,
                    -1,
                    "cn.solnoto.banma.ui.teamuser.ComposableSingletons\$TeamUserListScreenKt.lambda-8.<anonymous> (TeamUserListScreen.kt:380)"
                )
            }
            // The 16.dp padding applies on all sides. The changed value passes static-argument
            // flags so that Text can skip its own comparisons.
            Text(text= "临时球员", modifier = Modifier.padding(16.dp), color = Color(4282203453), fontSize = 15.sp, composer = composer, changed = 3510)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the slot table in step by jumping past this group's contents.
            composer.skipToGroupEnd()
        }
    }
}
