package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.solnoto.banma.home.R
import kotlin.jvm.internal.Lambda

/* compiled from: ChatActivityScreen.kt */
internal object ComposableSingletonsChatActivityScreenKtClosure : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer?, i: Int) {
        // Skips only when the masked bits of i (11 = 0b1011) equal exactly 2 and the composer
        // reports skipping. For example, i = 2 or i = 6 can skip, but i = 3 always recomposes. The
        // && short-circuits, so composer is dereferenced only when the mask matches.
        if ((i and 11) == 2 && composer!!.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The trace begin and end are both guarded by the same check, so they stay paired. The
            // numeric key has to remain unique among trace events.
            if (isTraceInProgress()) {
                traceEventStart(-411254602, i, -1, "cn.solnoto.banma.ui.chat.ComposableSingletons\$ChatActivityScreenKt.lambda-1.<anonymous> (ChatActivityScreen.kt:230)")
            }
            // The icon is fixed at 24.dp and black. The escaped string is its content description
            // for accessibility.
            Icon(painterResource(R.drawable.title_icon_back), "\u8fd4\u56de", Modifier.size(24.dp), Color.Black)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
