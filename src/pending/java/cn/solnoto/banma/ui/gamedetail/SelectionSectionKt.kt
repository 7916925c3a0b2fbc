package cn.solnoto.banma.ui.gamedetail

import b1.c_2
import h0.d5_2
import r0.v_2
import r0.x_2
import x.w1_2

internal object `ComposableSingletons$SelectionSectionKt` {

    /**
     * The button scope argument is never read. Only the label, at size 12, is emitted.
     */
    internal var lambda_1: (w1_2, v_2, Int) -> Unit = c_2.c(-731820256, false) { buttonScope: w1_2, composer: v_2, changed: Int ->
        if ((changed and 81) == 16 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(-731820256, changed, -1, "cn.solnoto.banma.ui.gamedetail.ComposableSingletons\$SelectionSectionKt.lambda-1.<anonymous> (SelectionSection.kt:191)")
            }
            d5_2.c("编辑出勤", null, 0L, c3.v_2.m(12), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3078, 0, 65526)
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    } as (w1_2, v_2, Int) -> Unit
}
