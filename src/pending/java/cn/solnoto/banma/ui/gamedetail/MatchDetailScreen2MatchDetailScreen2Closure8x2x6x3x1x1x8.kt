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
import q0.s2_2
import q0.t3_2
import q0.v_2
import q0.x_2

import w.h_2
import w.u_2

import y.i_2

/**
 * List item: a column holding the attendance selection section.
 */
internal class MatchDetailScreen2MatchDetailScreen2Closure8x2x6x3x1x1x8(
    private val gameId: String,
    private val teamId: String,
    private val successState: MatchDetailViewModel.MatchUiState.Success,
    private val dirty: Int,
    private val handleEditAttendanceClick: (GameInfo) -> Unit,
    private val game: GameInfo,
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
                    -456079161,
                    changed,
                    -1,
                    "cn.solnoto.banma.ui.gamedetail.MatchDetailScreen2.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MatchDetailScreen2.kt:1598)"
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
            // A null end date is passed on as an empty string, because the section takes a
            // non-null value.
            val endDate: String? = successState.originalGame.endDate
            // The click lambda captures game, so the attendance edit always targets the game this
            // item was built with.
            SelectionSection(
                gameId,
                teamId,
                successState.participatedUsers,
                endDate ?: "",
                { handleEditAttendanceClick(game) },
                composer,
                dirty and 0xe or 0x200 or (dirty and 0x70),
                0
            )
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
