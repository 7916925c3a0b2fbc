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
internal object ComposableSingletonsChatActivityScreenKtClosure8 : Lambda<Unit>(3), Function3<RowScope, Composer?, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(rowScope: RowScope, composer: Composer?, i: Int) {
        // For i = 16 the body may be skipped. For i = 0 the mask yields 0 and the text is
        // recomposed.
        if ((i and 81) == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Start and end share one condition, so a trace can never open without closing.
            if (isTraceInProgress()) {
                traceEventStart(-1382810062, i, -1, "cn.solnoto.banma.ui.chat.ComposableSingletons\$ChatActivityScreenKt.lambda-5.<anonymous> (ChatActivityScreen.kt:484)")
            }
            // The plain label takes its style from the surrounding content.
            Text("取消")
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
