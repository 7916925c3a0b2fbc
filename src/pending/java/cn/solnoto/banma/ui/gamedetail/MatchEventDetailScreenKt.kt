package cn.solnoto.banma.ui.gamedetail

import b1.c_2
import c3.h_2
import cn.solnoto.banma.home.R
import g2.g_2
import h0.h2_2
import l1.j2_2
import r0.v_2
import r0.x_2
import x.c2_2

internal object `ComposableSingletons$MatchEventDetailScreenKt` {

    /**
     * With mask 11 the skip test holds only when bit 1 of changed is set and bits 0 and 3 are
     * clear: changed = 2 gives 2 and may skip, changed = 3 gives 3 and draws.
     */
    internal var lambda_1: (v_2, Int) -> Unit = c_2.c(538231118, false) { composer: v_2, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 11) == 2 && composer.p()) {
            composer.R()
        } else {
            // The x_2.w0 and x_2.v0 calls sit under the same x_2.g0() test, so they must stay
            // paired.
            if (x_2.g0()) {
                x_2.w0(538231118, changed, -1, "cn.solnoto.banma.ui.gamedetail.ComposableSingletons\$MatchEventDetailScreenKt.lambda-1.<anonymous> (MatchEventDetailScreen.kt:350)")
            }
            // Both icons in this object pass h_2.g(24) to c2_2.C, so back and share keep the same
            // size.
            h2_2.b(g_2.d(R.drawable.title_icon_back, composer, 0), "返回", c2_2.C(g1.p_2.t0, h_2.g(24)), j2_2.b.w(), composer, 3512, 0)
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    } as (v_2, Int) -> Unit

    internal var lambda_2: (v_2, Int) -> Unit = c_2.c(-1639765009, false) { composer: v_2, changed: Int ->
        if ((changed and 11) == 2 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(-1639765009, changed, -1, "cn.solnoto.banma.ui.gamedetail.ComposableSingletons\$MatchEventDetailScreenKt.lambda-2.<anonymous> (MatchEventDetailScreen.kt:361)")
            }
            h2_2.b(g_2.d(R.drawable.match_share, composer, 0), "分享", c2_2.C(g1.p_2.t0, h_2.g(24)), j2_2.b.w(), composer, 3512, 0)
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    } as (v_2, Int) -> Unit
}
