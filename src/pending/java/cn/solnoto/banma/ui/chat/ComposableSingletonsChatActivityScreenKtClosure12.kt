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
internal object ComposableSingletonsChatActivityScreenKtClosure12 : Lambda<Unit>(3), Function3<RowScope, Composer?, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(rowScope: RowScope, composer: Composer?, i: Int) {
        // When the mask matches and the composer is skipping, the whole group is bypassed through
        // skipToGroupEnd.
        if ((i and 81) == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The trace key is unique to this lambda, and the event is closed below under the same
            // condition.
            if (isTraceInProgress()) {
                traceEventStart(-418607319, i, -1, "cn.solnoto.banma.ui.chat.ComposableSingletons\$ChatActivityScreenKt.lambda-9.<anonymous> (ChatActivityScreen.kt:512)")
            }
            // The label is unstyled and its color comes from the surrounding button.
            Text("取消")
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
