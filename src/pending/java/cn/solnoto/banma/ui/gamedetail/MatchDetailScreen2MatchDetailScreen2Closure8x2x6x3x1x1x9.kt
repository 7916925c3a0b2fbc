package cn.solnoto.banma.ui.gamedetail

import a2.b0_2
import a2.t0_2

import androidx.compose.ui.platform.d5_2
import androidx.compose.ui.platform.y0_2

import b3.t_2

import c2.f_2

import cn.solnoto.banma.viewmodel.MatchDetailViewModel

import f1.c_2
import f1.p_2

import kotlin.jvm.internal.Lambda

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

/**
 * List item: a column with game users, match status with an expandable intro, and optional product
 * recommendations.
 */
internal class MatchDetailScreen2MatchDetailScreen2Closure8x2x6x3x1x1x9(
    private val successState: MatchDetailViewModel.MatchUiState.Success,
    private val statusData: MatchStatusData,
    private val isIntroExpandedState: r1_2<Boolean>,
) : Lambda<Unit>(3), (i_2, v_2, Int) -> Unit {
    @j_2
    @o_2(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(itemScope: i_2, composer: v_2, changed: Int) {
        // Skip only when no relevant input changed and the composer allows skipping.
        if ((changed and 0x51) == 16 && composer.o()) {
            composer.P()
        } else {
            if (x_2.g0()) {
                x_2.w0(
                    -571786936,
                    changed,
                    -1,
                    "cn.solnoto.banma.ui.gamedetail.MatchDetailScreen2.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MatchDetailScreen2.kt:1613)"
                )
            }
            // 展开的 Column 布局
            composer.D(-483455358)
            val modifier: p_2.a_2 = p_2.M0
            val measurePolicy: t0_2 = u_2.b(
                h_2.a.r(),
                c_2.a.u(),
                composer,
                0
            )
            composer.D(-1323940314)
            val density: b3.e_2 = composer.R(y0_2.i())
            val layoutDirection: t_2 = composer.R(y0_2.p())
            val viewConfiguration: d5_2 = composer.R(y0_2.u())
            val nodeCompanion: f_2.a_2 = f_2.C0
            val factory: () -> f_2 = nodeCompanion.a()
            val materializer: (s2_2<f_2>, v_2, Int) -> Unit = b0_2.f(modifier)
            // The layout node needs a UI applier; any other applier is reported as an error.
            if (composer.q() !is q0.f_2<*>) {
                q0.q_2.n()
            }
            composer.K()
            // A new node is built only while inserting; otherwise the existing one is reused.
            if (composer.j()) {
                composer.F(factory)
            } else {
                composer.w()
            }
            composer.L()
            val updater: v_2 = t3_2.b(composer)
            t3_2.j(updater, measurePolicy, nodeCompanion.d())
            t3_2.j(updater, density, nodeCompanion.b())
            t3_2.j(updater, layoutDirection, nodeCompanion.c())
            t3_2.j(updater, viewConfiguration, nodeCompanion.f())
            composer.d()
            materializer.invoke(
                s2_2.a(
                    s2_2.b(composer)
                ),
                composer,
                0
            )
            composer.D(2058660585)
            composer.D(-1163856341)
            val columnScope = w.x_2.a
            composer.D(20297719)
            // successState is a non-null parameter, so this check always passes; the group opened
            // above still has to be closed after it.
            if (successState != null) {
                GameUsersSection(
                    successState,
                    composer,
                    8
                )
            }
            composer.b0()
            // Read once here so the section gets the value for this pass; the toggle reads the
            // state again when clicked.
            val isIntroExpanded: Boolean = isIntroExpanded(isIntroExpandedState)
            // 按状态缓存展开/收起回调
            composer.D(1157296644)
            // The toggle lambda is cached in the slot table and rebuilt only when the state holder
            // changes or on first composition, which keeps the callback identity stable across
            // recompositions.
            val stateChanged: Boolean = composer.c0(isIntroExpandedState)
            var onToggleIntro: Any? = composer.G()
            if (stateChanged || onToggleIntro == v_2.a.a()) {
                // Flips the current stored value at click time, so repeated clicks alternate true
                // and false.
                onToggleIntro = {
                    setIntroExpanded(
                        isIntroExpandedState,
                        !isIntroExpanded(isIntroExpandedState)
                    )
                }
                composer.x(onToggleIntro)
            }
            composer.b0()
            @Suppress("UNCHECKED_CAST")
            MatchStatusSection(statusData, isIntroExpanded, onToggleIntro as () -> Unit, composer, 0)
            // Recommendations appear only when the product list is non-null; an empty list is
            // still passed on.
            if (successState.recommendProducts != null) {
                RecommendationsSection(
                    successState.recommendProducts,
                    null,
                    composer,
                    8,
                    2
                )
            }
            // Closes the column groups and node in reverse order of opening.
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
}
