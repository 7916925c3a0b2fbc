package cn.solnoto.banma.ui.usercard

import b1.c_2
import c3.h_2
import cn.solnoto.banma.home.R
import g1.p_2
import g2.g_2
import h0.d5_2
import h0.h2_2
import l1.j2_2
import p2.q0_2
import r0.v_2
import r0.x_2
import s.h0_2
import x.c2_2
import x.h1_2
import x.w1_2

// Shared composable lambda instances used by the team user card screen.
internal object `ComposableSingletons$TeamUserCardScreenKt` {
    /**
     * Each lambda is built once with a fixed integer key and stored here, so every use gets the
     * same instance and its key stays stable across recompositions. The keys must stay distinct
     * from one another.
     */
    internal val lambda_1: Function2<v_2, Int, Unit> = c_2.c(1299823734, false, { composer: v_2, changed: Int ->
        if ((changed and 11) == 2 && composer.p()) {
            composer.R()
        } else {
            // Tracing is entered only when x_2.g0() is true. Every w0 here is matched by a v0
            // under the same check, so the two must stay paired.
            if (x_2.g0()) {
                x_2.w0(1299823734, changed, -1, "cn.solnoto.banma.ui.usercard.ComposableSingletons\$TeamUserCardScreenKt.lambda-1.<anonymous> (TeamUserCardScreen.kt:111)")
            }
            // This lambda emits nothing between the trace calls, so it renders as an empty slot.
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    }) as Function2<v_2, Int, Unit>

    internal val lambda_10: Function2<v_2, Int, Unit> = c_2.c(1452295019, false, { composer: v_2, changed: Int ->
        if ((changed and 11) == 2 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(1452295019, changed, -1, "cn.solnoto.banma.ui.usercard.ComposableSingletons\$TeamUserCardScreenKt.lambda-10.<anonymous> (TeamUserCardScreen.kt:823)")
            }
            // The trailing integers passed to d5_2.c tell it which of the preceding arguments were
            // given and which take defaults. Changing which arguments are passed means these
            // numbers must change with them.
            d5_2.c(
                "\u786E\u8BA4\u79FB\u4EA4\u961F\u957F?",
                null,
                l1.l2_2.d(4281545523L),
                c3.v_2.m(16),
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
                200070,
                0,
                65490
            )
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    }) as Function2<v_2, Int, Unit>

    /**
     * This lambda draws the back icon at a fixed 24 size. The string passed alongside the painter
     * is its content description.
     */
    internal val lambda_2: Function2<v_2, Int, Unit> = c_2.c(-1623996524, false, { composer: v_2, changed: Int ->
        if ((changed and 11) == 2 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(-1623996524, changed, -1, "cn.solnoto.banma.ui.usercard.ComposableSingletons\$TeamUserCardScreenKt.lambda-2.<anonymous> (TeamUserCardScreen.kt:117)")
            }
            h2_2.b(
                g_2.d(R.drawable.title_icon_back, composer, 0),
                "\u8FD4\u56DE",
                c2_2.C(p_2.t0, h_2.g(24)),
                j2_2.b.w(),
                composer,
                3512,
                0
            )
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    }) as Function2<v_2, Int, Unit>

    /**
     * This lambda draws the delete icon with only one padding value set. The 11 passed to h1_2.o
     * marks the other three sides as left at their defaults.
     */
    internal val lambda_3: Function2<v_2, Int, Unit> = c_2.c(742043210, false, { composer: v_2, changed: Int ->
        if ((changed and 11) == 2 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(742043210, changed, -1, "cn.solnoto.banma.ui.usercard.ComposableSingletons\$TeamUserCardScreenKt.lambda-3.<anonymous> (TeamUserCardScreen.kt:131)")
            }
            h0_2.b(
                g_2.d(R.drawable.ic_user_card_delete, composer, 0),
                "\u5220\u9664",
                h1_2.o(p_2.t0, 0f, 0f, h_2.g(10), 0f, 11, null),
                null,
                null,
                0f,
                null,
                composer,
                440,
                120
            )
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    }) as Function2<v_2, Int, Unit>

    /**
     * This and the other three-parameter lambdas ignore their first argument. The skip check uses
     * 81/16 instead of 11/2 because that extra parameter shifts the changed bits.
     */
    internal val lambda_4: Function3<w1_2, v_2, Int, Unit> = c_2.c(561788710, false, { _: w1_2, composer: v_2, changed: Int ->
        if ((changed and 81) == 16 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(561788710, changed, -1, "cn.solnoto.banma.ui.usercard.ComposableSingletons\$TeamUserCardScreenKt.lambda-4.<anonymous> (TeamUserCardScreen.kt:181)")
            }
            d5_2.c(
                "\u91CD\u8BD5",
                null,
                j2_2.b.w(),
                0L,
                null,
                null,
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
                390,
                0,
                65530
            )
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    }) as Function3<w1_2, v_2, Int, Unit>

    /**
     * lambda_5 and lambda_8 have the same content, as do lambda_6 and lambda_9, and lambda_7 and
     * lambda_10 differ only in their text. They are still kept as separate instances with separate
     * keys, because each one is used at its own place in the screen.
     */
    internal val lambda_5: Function3<w1_2, v_2, Int, Unit> = c_2.c(-1219113763, false, { _: w1_2, composer: v_2, changed: Int ->
        if ((changed and 81) == 16 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(-1219113763, changed, -1, "cn.solnoto.banma.ui.usercard.ComposableSingletons\$TeamUserCardScreenKt.lambda-5.<anonymous> (TeamUserCardScreen.kt:269)")
            }
            d5_2.c(
                "\u786E\u8BA4",
                null,
                l1.l2_2.d(4294921551L),
                0L,
                null,
                null,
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
                390,
                0,
                65530
            )
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    }) as Function3<w1_2, v_2, Int, Unit>

    internal val lambda_6: Function3<w1_2, v_2, Int, Unit> = c_2.c(-1236401313, false, { _: w1_2, composer: v_2, changed: Int ->
        if ((changed and 81) == 16 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(-1236401313, changed, -1, "cn.solnoto.banma.ui.usercard.ComposableSingletons\$TeamUserCardScreenKt.lambda-6.<anonymous> (TeamUserCardScreen.kt:279)")
            }
            d5_2.c(
                "\u53D6\u6D88",
                null,
                l1.l2_2.d(4288256409L),
                0L,
                null,
                null,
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
                390,
                0,
                65530
            )
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    }) as Function3<w1_2, v_2, Int, Unit>

    /**
     * lambda_7 and lambda_10 pass extra styling arguments, a 16 size and a weight from q0_2, which
     * is why their trailing flag values differ from those of the plain text lambdas.
     */
    internal val lambda_7: Function2<v_2, Int, Unit> = c_2.c(-35488541, false, { composer: v_2, changed: Int ->
        if ((changed and 11) == 2 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(-35488541, changed, -1, "cn.solnoto.banma.ui.usercard.ComposableSingletons\$TeamUserCardScreenKt.lambda-7.<anonymous> (TeamUserCardScreen.kt:241)")
            }
            d5_2.c(
                "\u786E\u8BA4\u5220\u9664",
                null,
                l1.l2_2.d(4281545523L),
                c3.v_2.m(16),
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
                200070,
                0,
                65490
            )
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    }) as Function2<v_2, Int, Unit>

    internal val lambda_8: Function3<w1_2, v_2, Int, Unit> = c_2.c(-1786852379, false, { _: w1_2, composer: v_2, changed: Int ->
        if ((changed and 81) == 16 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(-1786852379, changed, -1, "cn.solnoto.banma.ui.usercard.ComposableSingletons\$TeamUserCardScreenKt.lambda-8.<anonymous> (TeamUserCardScreen.kt:842)")
            }
            d5_2.c(
                "\u786E\u8BA4",
                null,
                l1.l2_2.d(4294921551L),
                0L,
                null,
                null,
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
                390,
                0,
                65530
            )
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    }) as Function3<w1_2, v_2, Int, Unit>

    internal val lambda_9: Function3<w1_2, v_2, Int, Unit> = c_2.c(-1010604825, false, { _: w1_2, composer: v_2, changed: Int ->
        if ((changed and 81) == 16 && composer.p()) {
            composer.R()
        } else {
            if (x_2.g0()) {
                x_2.w0(-1010604825, changed, -1, "cn.solnoto.banma.ui.usercard.ComposableSingletons\$TeamUserCardScreenKt.lambda-9.<anonymous> (TeamUserCardScreen.kt:852)")
            }
            d5_2.c(
                "\u53D6\u6D88",
                null,
                l1.l2_2.d(4288256409L),
                0L,
                null,
                null,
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
                390,
                0,
                65530
            )
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    }) as Function3<w1_2, v_2, Int, Unit>
}
