package cn.solnoto.banma.ui.aboutus

import b1.c_2
import c3.h_2
import cn.solnoto.banma.home.R
import g2.g_2
import h0.h2_2
import l1.j2_2
import kotlin.jvm.functions.Function2 as p_2
import r0.v_2
import r0.x_2
import kotlin.Unit as l2_2
import x.c2_2

/**
 * Composable lambda objects used by AboutUsScreen.kt.
 */
object AboutUsScreenComposables {
  /**
   * Keyed by a fixed integer, so the group identity stays stable across recompositions; changing
   * the key resets remembered state.
   */
  val lambda_1: p_2<v_2, Int, l2_2> = c_2.c(
    103781042,
    false,
    { composer: v_2, changed: Int ->
      if(changed and 0b1011 != 0b0010 || !composer.p()) {
        if(x_2.g0()) x_2.w0(103781042, changed, -1,
            "cn.solnoto.banma.ui.aboutus.ComposableSingletons\$AboutUsScreenKt.lambda-1.<anonymous> (AboutUsScreen.kt:65)")
        // Back icon at 24 by 24 with content description "返回"; 3512 is the packed change flags for
        // these arguments.
        h2_2.b(
          g_2.d(R.drawable.title_icon_back, composer, 0),
          "返回",
          c2_2.C(g1.p_2.t0, h_2.g(24)),
          j2_2.b.w(), composer, 3512, 0)
        if(x_2.g0()) x_2.v0()
      }
      else {
        composer.R()
      }
    }) as p_2<v_2, Int, l2_2>
}
