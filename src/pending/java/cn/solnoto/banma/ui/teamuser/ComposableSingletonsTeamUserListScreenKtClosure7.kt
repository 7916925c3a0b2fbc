package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.UiComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Singleton "取消" button label in the confirm-color tone. Unlike the grey cancel labels, it uses
 * 16.sp.
 */
internal object ComposableSingletonsTeamUserListScreenKtClosure7 : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    @Composable
    @UiComposable
    override fun invoke(
        textButton: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // The same skip rule applies: mask 81 equal to 16 with the composer skipping.
        if ((changed and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Tracing runs only while active, paired with the end call below.
                traceEventStart(
                    -560430877,
                    changed,
                    -1,
                    "cn.solnoto.banma.ui.teamuser.ComposableSingletons\$TeamUserListScreenKt.lambda-15.<anonymous> (TeamUserListScreen.kt:1204)"
                )
            }
            // The explicit size and color mean the changed flags 3462 mark more static arguments
            // than the 390 used by plain labels.
            Text(text= "取消", color = Color(4294921551), fontSize = 16.sp, composer = composer, changed = 3462)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping moves past this group so the slot table stays aligned.
            composer.skipToGroupEnd()
        }
    }
}
