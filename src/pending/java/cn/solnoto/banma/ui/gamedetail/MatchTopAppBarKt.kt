package cn.solnoto.banma.ui.gamedetail

import b1.c_2
import cn.solnoto.banma.home.R
import g2.g_2
import h0.g2_2
import h0.h2_2
import l1.j2_2
import r0.v_2
import r0.x_2
import x.w1_2

internal object `ComposableSingletons$MatchTopAppBarKt` {

    /**
     * The key given to c_2.c is repeated in x_2.w0 below, so change both together.
     */
    internal var lambda_2: (v_2, Int) -> Unit = c_2.c(-1617966961, false) { composer: v_2, changed: Int ->
        if ((changed and 11) == 2 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(-1617966961, changed, -1, "cn.solnoto.banma.ui.gamedetail.ComposableSingletons\$MatchTopAppBarKt.lambda-2.<anonymous> (MatchTopAppBar.kt:53)")
            }
            // Unlike the event detail icons, the icons in this object pass null instead of a size
            // modifier. They also use 3128, 4 as the last arguments rather than 3512, 0.
            h2_2.b(g_2.d(R.drawable.screen_share, composer, 0), "分享", null, j2_2.b.w(), composer, 3128, 4)
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    } as (v_2, Int) -> Unit

    internal var lambda_1: (v_2, Int) -> Unit = c_2.c(-2105320610, false) { composer: v_2, changed: Int ->
        if ((changed and 11) == 2 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(-2105320610, changed, -1, "cn.solnoto.banma.ui.gamedetail.ComposableSingletons\$MatchTopAppBarKt.lambda-1.<anonymous> (MatchTopAppBar.kt:27)")
            }
            h2_2.b(g_2.d(R.drawable.back, composer, 0), "返回", null, j2_2.b.w(), composer, 3128, 4)
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    } as (v_2, Int) -> Unit

    internal var lambda_3: (v_2, Int) -> Unit = c_2.c(1036443064, false) { composer: v_2, changed: Int ->
        if ((changed and 11) == 2 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(1036443064, changed, -1, "cn.solnoto.banma.ui.gamedetail.ComposableSingletons\$MatchTopAppBarKt.lambda-3.<anonymous> (MatchTopAppBar.kt:60)")
            }
            h2_2.b(g_2.d(R.drawable.title_icon_more, composer, 0), "更多", null, j2_2.b.w(), composer, 3128, 4)
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    } as (v_2, Int) -> Unit

    /**
     * This lambda reads lambda_2 and lambda_3. Kotlin runs object initializers in declaration
     * order, so moving it above them would pass null references.
     */
    internal var lambda_4: (w1_2, v_2, Int) -> Unit = c_2.c(722958251, false) { topAppBarScope: w1_2, composer: v_2, changed: Int ->
        if ((changed and 81) == 16 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(722958251, changed, -1, "cn.solnoto.banma.ui.gamedetail.ComposableSingletons\$MatchTopAppBarKt.lambda-4.<anonymous> (MatchTopAppBar.kt:52)")
            }
            // Action buttons: share, then more; both clicks do nothing here
            g2_2.a({}, null, false, null, `ComposableSingletons$MatchTopAppBarKt`.lambda_2, composer, 24582, 14)
            g2_2.a({}, null, false, null, `ComposableSingletons$MatchTopAppBarKt`.lambda_3, composer, 24582, 14)
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    } as (w1_2, v_2, Int) -> Unit
}
