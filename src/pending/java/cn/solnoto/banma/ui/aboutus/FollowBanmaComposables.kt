package cn.solnoto.banma.ui.aboutus

import b1.c_2
import c3.h_2
import cn.solnoto.banma.home.R
import g2.g_2
import h0.d5_2
import h0.h2_2
import l1.j2_2
import kotlin.jvm.functions.Function2 as p_2
import kotlin.jvm.functions.Function3 as q_2
import r0.v_2
import r0.x_2
import kotlin.Unit as l2_2
import x.c2_2
import x.w1_2

/**
 * Composable lambda objects used by FollowBanmaActivity.kt.
 */
object FollowBanmaComposables {
  /**
   * Same back icon as the about screen, but under its own fixed key.
   */
  val lambda_1: p_2<v_2, Int, l2_2> = c_2.c(
    -1184390193,
    false,
    { composer: v_2, changed: Int ->
      if(changed and 0b1011 != 0b0010 || !composer.p()) {
        if(x_2.g0()) x_2.w0(-1184390193, changed, -1,
            "cn.solnoto.banma.ui.aboutus.ComposableSingletons\$FollowBanmaActivityKt.lambda-1.<anonymous> (FollowBanmaActivity.kt:108)")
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

  /**
   * Button content lambda; the scope parameter is unused, so the skip mask also covers the scope's
   * change bits.
   */
  val lambda_2: q_2<w1_2, v_2, Int, l2_2> = c_2.c(
    369963806,
    false,
    { buttonScope: w1_2, composer: v_2, changed: Int ->
      if(changed and 0b01010001 != 0b00010000 || !composer.p()) {
        if(x_2.g0()) x_2.w0(369963806, changed, -1,
            "cn.solnoto.banma.ui.aboutus.ComposableSingletons\$FollowBanmaActivityKt.lambda-2.<anonymous> (FollowBanmaActivity.kt:288)")
        // Only the text is passed; 65534 as the default mask leaves every other parameter at its
        // default value.
        d5_2.c("取消", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 0,
          65534)
        if(x_2.g0()) x_2.v0()
      }
      else {
        composer.R()
      }
    }) as q_2<w1_2, v_2, Int, l2_2>

  /**
   * Title text of the share dialog; this lambda takes no button scope.
   */
  val lambda_3: p_2<v_2, Int, l2_2> = c_2.c(
    280290392,
    false,
    { composer: v_2, changed: Int ->
      if(changed and 0b1011 != 0b0010 || !composer.p()) {
        if(x_2.g0()) x_2.w0(280290392, changed, -1,
            "cn.solnoto.banma.ui.aboutus.ComposableSingletons\$FollowBanmaActivityKt.lambda-3.<anonymous> (FollowBanmaActivity.kt:262)")
        d5_2.c("分享选项", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6,
          0, 65534)
        if(x_2.g0()) x_2.v0()
      }
      else {
        composer.R()
      }
    }) as p_2<v_2, Int, l2_2>

  /**
   * The three share targets below repeat this shape and differ only in key and label.
   */
  val lambda_4: q_2<w1_2, v_2, Int, l2_2> = c_2.c(
    416077248,
    false,
    { buttonScope: w1_2, composer: v_2, changed: Int ->
      if(changed and 0b01010001 != 0b00010000 || !composer.p()) {
        if(x_2.g0()) x_2.w0(416077248, changed, -1,
            "cn.solnoto.banma.ui.aboutus.ComposableSingletons\$FollowBanmaActivityKt.lambda-4.<anonymous> (FollowBanmaActivity.kt:274)")
        d5_2.c("微信", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 0,
          65534)
        if(x_2.g0()) x_2.v0()
      }
      else {
        composer.R()
      }
    }) as q_2<w1_2, v_2, Int, l2_2>

  val lambda_5: q_2<w1_2, v_2, Int, l2_2> = c_2.c(
    -1007011031,
    false,
    { buttonScope: w1_2, composer: v_2, changed: Int ->
      if(changed and 0b01010001 != 0b00010000 || !composer.p()) {
        if(x_2.g0()) x_2.w0(-1007011031, changed, -1,
            "cn.solnoto.banma.ui.aboutus.ComposableSingletons\$FollowBanmaActivityKt.lambda-5.<anonymous> (FollowBanmaActivity.kt:279)")
        d5_2.c("朋友圈", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer,
          6, 0, 65534)
        if(x_2.g0()) x_2.v0()
      }
      else {
        composer.R()
      }
    }) as q_2<w1_2, v_2, Int, l2_2>

  val lambda_6: q_2<w1_2, v_2, Int, l2_2> = c_2.c(
    -1143038328,
    false,
    { buttonScope: w1_2, composer: v_2, changed: Int ->
      if(changed and 0b01010001 != 0b00010000 || !composer.p()) {
        if(x_2.g0()) x_2.w0(-1143038328, changed, -1,
            "cn.solnoto.banma.ui.aboutus.ComposableSingletons\$FollowBanmaActivityKt.lambda-6.<anonymous> (FollowBanmaActivity.kt:283)")
        d5_2.c("微博", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 0,
          65534)
        if(x_2.g0()) x_2.v0()
      }
      else {
        composer.R()
      }
    }) as q_2<w1_2, v_2, Int, l2_2>
}
