package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

/* compiled from: ChatActivityScreen.kt */
internal object ComposableSingletonsChatActivityScreenKtClosure4 : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer?, i: Int) {
        // A match here lets the close icon keep its previous output. With i = 0 the mask yields 0,
        // so the icon is always redrawn.
        if ((i and 11) == 2 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // The trace label text is free-form. Only the integer key and the pairing with
                // traceEventEnd matter to the tracer.
                traceEventStart(1442573340, i, -1, "cn.solnoto.banma.ui.chat.ComposableSingletons\$ChatActivityScreenKt.lambda-12.<anonymous> (ChatActivityScreen.kt:773)")
            }
            // The icon is drawn at 20.dp in grey 0xFF999999, which is fully opaque. The escaped
            // string is its accessibility description.
            Icon(Icons.Default.Close, "\u5173\u95ed\u63d0\u793a", Modifier.size(20.dp), Color(0xFF999999))
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
