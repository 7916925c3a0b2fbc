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
internal object ComposableSingletonsChatActivityScreenKtClosure10 : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer?, i: Int) {
        // Skipping uses the same rule as the other no-scope lambdas, so the body either runs in
        // full or not at all.
        if ((i and 11) == 2 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The start is matched by traceEventEnd below under the same guard.
            if (isTraceInProgress()) {
                traceEventStart(-555546016, i, -1, "cn.solnoto.banma.ui.chat.ComposableSingletons\$ChatActivityScreenKt.lambda-7.<anonymous> (ChatActivityScreen.kt:466)")
            }
            // The text is a plain confirmation body that inherits the dialog's text style.
            Text("确定要删除这条消息吗？")
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
