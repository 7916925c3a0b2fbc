package cn.solnoto.banma.ui.gamedetail

import a2.b0_2
import a2.t0_2
import androidx.compose.ui.platform.y0_2
import c2.f_2
import f1.c_2
import f1.p_2
import q0.j_2
import q0.o_2
import q0.r1_2
import q0.s2_2
import q0.t3_2
import q0.v_2
import q0.x_2
import w.h_2
import w.u_2
import y.i_2

internal class MatchDetailScreen2MatchDetailScreen2Closure8x2x6x3x1x1x1(
    private val statusData: MatchStatusData,
    private val isIntroExpandedDelegate: r1_2<Boolean>,
) : (i_2, v_2, Int) -> Unit {
    @j_2
    @o_2(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(p1: i_2, composer: v_2, p3: Int) {
        // Under mask 0x51, a result of 16 lets the composer skip this body when it allows
        // skipping.
        if ((p3 and 0x51) == 16 && composer.o()) {
            composer.P()
            return
        }
        if (x_2.g0()) {
            x_2.w0(-1200168250, p3, -1, "cn.solnoto.banma.ui.gamedetail.MatchDetailScreen2.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MatchDetailScreen2.kt:1459)")
        }
        val startLambda: c_2.b_2 = c_2.a.m()
        val constOpt: h_2.f_2 = h_2.a.f()
        val statusData = statusData
        val isIntroExpandedState = isIntroExpandedDelegate
        composer.D(-483455358)
        val composable = p_2.M0
        val measurePolicy: t0_2 = u_2.b(constOpt, startLambda, composer, 54)
        composer.D(-1323940314)
        val key = y0_2.i()
        val density = composer.R(key)
        val key2 = y0_2.p()
        val layoutDirection = composer.R(key2)
        val key3 = y0_2.u()
        val viewConfiguration = composer.R(key3)
        val companionObject = f_2.C0
        val lambdaFn = companionObject.a()
        val rememberedValue = b0_2.f(composable)
        // The column node is only created when the composer's applier is a q0.f_2; otherwise
        // q0.q_2.n() is called first.
        if (composer.q() !is q0.f_2) {
            q0.q_2.n()
        }
        composer.K()
        // Inserting creates the node via the factory; otherwise the existing node is reused.
        if (composer.j()) {
            composer.F(lambdaFn)
        } else {
            composer.w()
        }
        composer.L()
        val composerScope = t3_2.b(composer)
        val restartScope = companionObject.d()
        // Sets the measure policy, density, layout direction and view configuration on the node,
        // in that order, before its content is composed.
        t3_2.j(composerScope, measurePolicy, restartScope)
        val density2 = companionObject.b()
        t3_2.j(composerScope, density, density2)
        val layoutDirection2 = companionObject.c()
        t3_2.j(composerScope, layoutDirection, layoutDirection2)
        val viewConfiguration2 = companionObject.f()
        t3_2.j(composerScope, viewConfiguration, viewConfiguration2)
        composer.d()
        val rememberedValue2 = s2_2.a(s2_2.b(composer))
        rememberedValue.invoke(rememberedValue2, composer, 0)
        composer.D(2058660585)
        composer.D(-1163856341)
        w.x_2.a
        composer.D(20287838)
        val modifier = statusData.vipBannerUrl
        // The VIP banner is only shown when a banner URL is present.
        if (!modifier.isNullOrEmpty()) {
            VipAdSection(statusData, composer, 0)
        }
        composer.b0()
        // Read before the toggle lambda is built, so MatchStatusSection gets this composition's
        // value.
        val expandedIntro = readIntroExpanded(isIntroExpandedState)
        composer.D(1157296644)
        val isIntroExpandedDelegate = composer.c0(isIntroExpandedState)
        var modifier2 = composer.G()
        // The toggle is rebuilt only when the expanded-state holder changed or nothing is
        // remembered yet; otherwise the cached lambda is reused.
        if (isIntroExpandedDelegate || modifier2 == v_2.a.a()) {
            val onToggleIntro = {
                val isIntroExpanded = readIntroExpanded(isIntroExpandedState)
                writeIntroExpanded(isIntroExpandedState, !isIntroExpanded)
                Unit
            }
            modifier2 = onToggleIntro
            composer.x(onToggleIntro)
        }
        composer.b0()
        MatchStatusSection(
            statusData,
            expandedIntro,
            modifier2 as Function0<Unit>,
            composer,
            0,
        )
        // These end calls close the groups opened above in reverse order; any missing one leaves
        // the composer's group stack unbalanced.
        composer.b0()
        composer.b0()
        composer.y()
        composer.b0()
        composer.b0()
        if (x_2.g0()) {
            x_2.v0()
        }
    }
}
