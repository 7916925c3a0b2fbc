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
import kotlin.jvm.internal.Lambda

/* compiled from: ChatActivityScreen.kt */
internal object ComposableSingletonsChatActivityScreenKtClosure6 : Lambda<Unit>(3), Function3<RowScope, Composer?, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(rowScope: RowScope, composer: Composer?, i: Int) {
        // Skipping needs bits 0 and 6 of i clear and bit 4 set, giving 16 under mask 81. When
        // skipping is allowed, the composer must also report skipping.
        if ((i and 81) == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing is optional. Both calls are emitted together or not at all.
            if (isTraceInProgress()) {
                traceEventStart(-2061980533, i, -1, "cn.solnoto.banma.ui.chat.ComposableSingletons\$ChatActivityScreenKt.lambda-3.<anonymous> (ChatActivityScreen.kt:383)")
            }
            // The label is white with the default font size, unlike the 16.sp send label.
            Text("重试", color = Color.White)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
