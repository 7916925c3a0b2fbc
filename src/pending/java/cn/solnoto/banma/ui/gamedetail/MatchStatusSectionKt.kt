package cn.solnoto.banma.ui.gamedetail

import b1.c_2
import h0.d5_2
import p2.q0_2
import r0.v_2
import r0.x_2
import x.w1_2

internal object `ComposableSingletons$MatchStatusSectionKt` {

    internal var lambda_2: (v_2, Int) -> Unit = c_2.c(1906479926, false) { composer: v_2, changed: Int ->
        if ((changed and 11) == 2 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(1906479926, changed, -1, "cn.solnoto.banma.ui.gamedetail.ComposableSingletons\$MatchStatusSectionKt.lambda-2.<anonymous> (MatchStatusSection.kt:263)")
            }
            // The colour is a packed Long constant. The title size is 16, against 14 for the
            // cancel label below.
            d5_2.c("选择导航地图", null, l1.l2_2.d(4281545523L), c3.v_2.m(16), null, q0_2.b.c(), null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 200070, 0, 65490)
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    } as (v_2, Int) -> Unit

    /**
     * This is the three-argument form, so the mask is 81 instead of 11. changed = 16 gives 16 and
     * may skip, while changed = 17 gives 17 and draws.
     */
    internal var lambda_1: (w1_2, v_2, Int) -> Unit = c_2.c(-952813392, false) { textButtonScope: w1_2, composer: v_2, changed: Int ->
        if ((changed and 81) == 16 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(-952813392, changed, -1, "cn.solnoto.banma.ui.gamedetail.ComposableSingletons\$MatchStatusSectionKt.lambda-1.<anonymous> (MatchStatusSection.kt:301)")
            }
            d5_2.c("取消", null, 0L, c3.v_2.m(14), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3078, 0, 65526)
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    } as (w1_2, v_2, Int) -> Unit
}
