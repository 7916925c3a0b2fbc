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
internal object ComposableSingletonsChatActivityScreenKtClosure3 : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer?, i: Int) {
        // The body is skipped only when i masked by 0b1011 gives 2 and composer.skipping is true.
        // A null composer throws only on that path.
        if ((i and 11) == 2 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The start and end are guarded separately but by the same condition, so no unmatched
            // event is emitted.
            if (isTraceInProgress()) {
                traceEventStart(13191127, i, -1, "cn.solnoto.banma.ui.chat.ComposableSingletons\$ChatActivityScreenKt.lambda-11.<anonymous> (ChatActivityScreen.kt:494)")
            }
            Text("\u786e\u5b9a\u8981\u4e3e\u62a5\u8fd9\u6761\u6d88\u606f\u5417\uff1f")
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
