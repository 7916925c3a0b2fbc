package cn.solnoto.banma.ui.chat

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

/* compiled from: ChatActivityScreen.kt */
internal object ComposableSingletonsChatActivityScreenKtClosure9 : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer?, i: Int) {
        // This is the two-argument form: only i values whose bits under 0b1011 equal 2 allow
        // skipping.
        if ((i and 11) == 2 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing is paired and runs only when isTraceInProgress() is true.
            if (isTraceInProgress()) {
                traceEventStart(1715921729, i, -1, "cn.solnoto.banma.ui.chat.ComposableSingletons\$ChatActivityScreenKt.lambda-6.<anonymous> (ChatActivityScreen.kt:465)")
            }
            // The text has no modifiers and uses the surrounding style, as the dialog title does.
            Text("删除消息")
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
