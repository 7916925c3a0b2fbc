package cn.solnoto.banma.activity.profile

import b1.c_2
import c3.h_2
import cn.solnoto.banma.home.R
import g2.g_2
import h0.d5_2
import h0.h2_2
import p2.q0_2
import r0.v_2
import r0.x_2
import x.c2_2
import x.w1_2

/**
 * Each lambda is built once with a fixed key, so recompositions reuse the same instance.
 */
object `ComposableSingletons$ProfileScreenKt` {
    internal val lambda_1: Function2<v_2, Int, Unit> = c_2.c(
        1627125877,
        false,
        ComposableSingletonsProfileScreenKtClosure,
    ) as Function2<v_2, Int, Unit>

    internal val lambda_2: Function2<v_2, Int, Unit> = c_2.c(
        -273332834,
        false,
        fun (composer: v_2, it: Int) {
            // Skip only when nothing changed and the composer allows skipping
            if ((it and 0xb) != 2 || !composer.p()) {
                // Trace markers are written only while tracing is on, and each start call is
                // paired with the end call below.
                if (x_2.g0()) {
                    x_2.w0(
                        -273332834,
                        it,
                        -1,
                        "cn.solnoto.banma.activity.profile.ComposableSingletons\$ProfileScreenKt.lambda-2.<anonymous> (ProfileScreen.kt:174)",
                    )
                }
                // Size 24 and the icon are fixed, so this lambda captures nothing and one shared
                // instance is reused.
                h2_2.b(
                    g_2.d(R.drawable.ic_right_back_more, composer, 0),
                    "更多操作",
                    c2_2.C(
                        g1.p_2.t0,
                        h_2.g(
                            24,
                        ),
                    ),
                    0L,
                    composer,
                    440,
                    8,
                )
                if (x_2.g0()) {
                    x_2.v0()
                }
            } else {
                // Skipping reuses the previous output, so the icon stays as it was.
                composer.R()
            }
        },
    ) as Function2<v_2, Int, Unit>

    internal val lambda_3: Function3<w1_2, v_2, Int, Unit> = c_2.c(
        1039276526,
        false,
        fun (rowScope: w1_2, composer: v_2, it: Int) {
            // Skip only when the row scope and composer arguments are unchanged and the composer
            // allows skipping; otherwise emit the text.
            if ((it and 0x51) != 16 || !composer.p()) {
                if (x_2.g0()) {
                    x_2.w0(
                        1039276526,
                        it,
                        -1,
                        "cn.solnoto.banma.activity.profile.ComposableSingletons\$ProfileScreenKt.lambda-3.<anonymous> (ProfileScreen.kt:464)",
                    )
                }
                // The two int masks after the composer tell the callee which parameters were
                // passed and which keep their defaults.
                d5_2.c(
                    "邀约入队",
                    null,
                    0L,
                    c3.v_2.m(
                        16,
                    ),
                    null,
                    q0_2.b.k(),
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    199686,
                    0,
                    65494,
                )
                if (x_2.g0()) {
                    x_2.v0()
                }
            } else {
                composer.R()
            }
        },
    ) as Function3<w1_2, v_2, Int, Unit>
}
