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
internal object ComposableSingletonsChatActivityScreenKtClosure7 : Lambda<Unit>(3), Function3<RowScope, Composer?, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(rowScope: RowScope, composer: Composer?, i: Int) {
        // The same RowScope skip rule applies: (i and 81) == 16. The composer is read only after
        // the mask matches, so other values never touch it.
        if ((i and 81) == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The key and label must stay paired with traceEventEnd inside this else branch.
            if (isTraceInProgress()) {
                traceEventStart(-1134841868, i, -1, "cn.solnoto.banma.ui.chat.ComposableSingletons\$ChatActivityScreenKt.lambda-4.<anonymous> (ChatActivityScreen.kt:473)")
            }
            // The text has no explicit styling, so it inherits the color and size of the enclosing
            // button or text style.
            Text("确认")
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
