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
internal object ComposableSingletonsChatActivityScreenKtClosure2 : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer?, i: Int) {
        // The skip rule is the same as for the other two-argument lambdas: the bits under mask 11
        // must equal 2 and the composer must be skipping. Any other value of i recomposes this
        // text.
        if ((i and 11) == 2 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The trace key and label identify this lambda. Start and end must be emitted
            // together.
            if (isTraceInProgress()) {
                traceEventStart(1050307704, i, -1, "cn.solnoto.banma.ui.chat.ComposableSingletons\$ChatActivityScreenKt.lambda-10.<anonymous> (ChatActivityScreen.kt:493)")
            }
            Text("\u4e3e\u62a5")
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
