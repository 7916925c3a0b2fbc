package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import c3.h_2
import cn.solnoto.banma.home.R
import g1.p_2
import g2.g_2
import h0.h2_2
import l1.l2_2
import x.c2_2

// Shared composable lambda instances used by the team user search screen.
object ComposableSingletonsTeamUserSearchScreenKt {
    // Back arrow icon.
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(430792376, false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb) != 2 || !composer.skipping) {
                // Tracing calls are paired. traceEventStart must always be matched by
                // traceEventEnd, so keep both guards on the same condition.
                if (isTraceInProgress()) {
                    // The trace label is only used while tracing. Rendering never reads it.
                    traceEventStart(430792376, changed, -1, "cn.solnoto.banma.ui.teamuser.ComposableSingletons\$TeamUserSearchScreenKt.lambda-1.<anonymous> (TeamUserSearchScreen.kt:115)")
                }
                // The color is ARGB 0xFF333333, a fully opaque dark gray. "返回" is the icon's
                // content description for accessibility, and the icon size is 24.
                h2_2.b(g_2.d(R.drawable.ic_left_black_back, composer, 0), "返回", c2_2.C(p_2.t0, h_2.g(24f)), l2_2.d(4281545523L), composer, 3512, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // This path runs only when the change flags report no changes and the composer is
                // skipping. It reuses the previous output without running the body.
                composer.skipToGroupEnd()
            }
        }) as Function2<Composer, Int, Unit>

    // Empty result item shown when no team member matches.
    internal val lambda_2: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(1811543151, false,
        { _: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) != 16 || !composer.skipping) {
                // 0x51 masks the change bits for the scope and the force flag. A value of 16 means
                // the parameters are unchanged, so skipping is allowed.
                if (isTraceInProgress()) {
                    traceEventStart(1811543151, changed, -1, "cn.solnoto.banma.ui.teamuser.ComposableSingletons\$TeamUserSearchScreenKt.lambda-2.<anonymous> (TeamUserSearchScreen.kt:276)")
                }
                // The message is a fixed literal, so the lambda captures nothing and one shared
                // instance can serve every list.
                TeamUserSearchScreenKt.EmptyView("未找到匹配的队员", composer, 6)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }) as Function3<LazyItemScope, Composer, Int, Unit>
}
