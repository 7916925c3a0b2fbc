package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

/* compiled from: ChatActivityScreen.kt */
internal object ComposableSingletonsChatActivityScreenKtClosure11 : Lambda<Unit>(3), Function3<RowScope, Composer?, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(rowScope: RowScope, composer: Composer?, i: Int) {
        // With a RowScope receiver the mask becomes 81, and skipping occurs only at value 16. The
        // !! throws only if a null composer reaches that check.
        if ((i and 81) == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Begin and end calls must stay balanced and are both guarded by isTraceInProgress().
            if (isTraceInProgress()) {
                traceEventStart(1655625835, i, -1, "cn.solnoto.banma.ui.chat.ComposableSingletons\$ChatActivityScreenKt.lambda-8.<anonymous> (ChatActivityScreen.kt:501)")
            }
            // The label is unstyled and inherits from the enclosing button content.
            Text("确认")
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
