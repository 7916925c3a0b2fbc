package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import kotlin.jvm.internal.Lambda

/* compiled from: ChatActivityScreen.kt */
internal object ComposableSingletonsChatActivityScreenKtClosure5 : Lambda<Unit>(3), Function3<RowScope, Composer?, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(rowScope: RowScope, composer: Composer?, i: Int) {
        // This lambda receives a RowScope first, so the mask is 81 (0b1010001) and the expected
        // value is 16 (bit 4). For example, i = 16 can skip, while i = 17 or i = 80 recompose. The
        // rowScope itself is never read.
        if ((i and 81) == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The trace start is paired with the end below under the same condition.
            if (isTraceInProgress()) {
                traceEventStart(671342728, i, -1, "cn.solnoto.banma.ui.chat.ComposableSingletons\$ChatActivityScreenKt.lambda-2.<anonymous> (ChatActivityScreen.kt:295)")
            }
            // The button label is white at 16.sp, so it needs a contrasting button background
            // behind it.
            Text("发送", color = Color.White, fontSize = 16.sp)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
