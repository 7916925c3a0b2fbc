package cn.solnoto.banma.ui.gamedetail

import a2.b0_2
import a2.t0_2

import androidx.compose.ui.platform.d5_2
import androidx.compose.ui.platform.y0_2

import b3.t_2

import c2.f_2

import cn.solnoto.banma.viewmodel.MatchDetailViewModel

import f1.c_2

import kotlin.jvm.internal.Lambda

import q0.j_2
import q0.o_2
import q0.r1_2
import q0.s2_2
import q0.t3_2
import q0.v_2
import q0.x_2

import w.c2_2
import w.h_2
import w.u_2

import y.g_2

/**
 * Body of the column that holds the section tabs and the section list. The captured values are
 * handed on unchanged to each list item's content.
 */
internal class MatchDetailScreen2MatchDetailScreen2Closure8x2x6x3(
    private val gameInfo: GameInfo,
    private val dynamicTabs: List<ScreenSection>,
    private val handleSectionClick: (ScreenSection) -> Unit,
    private val lazyListState: y.i0_2,
    private val selectedSectionStateDelegate: r1_2<SectionState>,
    private val statusData: MatchStatusData,
    private val isIntroExpandedDelegate: r1_2<Boolean>,
    private val successState: MatchDetailViewModel.MatchUiState.Success,
    private val gameId: String,
    private val teamId: String,
    private val dirty: Int,
    private val handleEditAttendanceClick: (GameInfo) -> Unit,
    private val game: GameInfo,
    private val activity: MatchDetailActivity,
    private val shareUtil: ComposeBMShareUtil,
) : Lambda<Unit>(2), Function2<v_2, Int, Unit> {
    @j_2
    @o_2(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: v_2, changed: Int) {
        // When the change bits masked with 11 equal exactly 2 and the check succeeds, the whole
        // body is skipped.
        if ((changed and 11) == 2 && composer.o()) {
            composer.P()
        } else {
            if (x_2.g0()) {
                x_2.w0(-2106508319, changed, -1, "cn.solnoto.banma.ui.gamedetail.MatchDetailScreen2.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MatchDetailScreen2.kt:1439)")
            }
            val modifierCompanion = f1.p_2.M0
            val fillModifier = c2_2.l(modifierCompanion, 0.0f, 1, null)
            // Column holding the section tabs above the section list
            composer.D(-483455358)
            val measurePolicy: t0_2 = u_2.b(h_2.a.r(), c_2.a.u(), composer, 0)
            composer.D(-1323940314)
            val density: b3.e_2 = composer.R(y0_2.i())
            val layoutDirection: t_2 = composer.R(y0_2.p())
            val viewConfiguration: d5_2 = composer.R(y0_2.u())
            val nodeCompanion = f_2.C0
            val nodeFactory: () -> f_2 = nodeCompanion.a()
            val materializer = b0_2.f(fillModifier)
            if (composer.q() !is q0.f_2<*>) {
                q0.q_2.n()
            }
            composer.K()
            if (composer.j()) {
                composer.F(nodeFactory)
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
            materializer.invoke(s2_2.a(s2_2.b(composer)), composer, 0)
            composer.D(2058660585)
            composer.D(-1163856341)
            val columnScope = w.x_2.a
            composer.D(1302718280)
            // Tabs are drawn only for a valid game, but the list below is built either way.
            if (isGameValid(gameInfo)) {
                TopTabs2(dynamicTabs, getSelectedSectionState(selectedSectionStateDelegate).selectedTab, handleSectionClick, null, composer, 8, 8)
            }
            composer.b0()
            // Item keys carry the game id, so another game gets fresh keys, e.g. "data_section_42"
            // versus "data_section_43". Keys within one branch must stay distinct.
            g_2.b(
                w.v_2.a(columnScope, modifierCompanion, 1.0f, false, 2, null), lazyListState, null, false, null, null, null, false,
                { lazyListScope: y.f0_2 ->
                    // The sections shown depend on whether the match is canceled, started or upcoming
                    if (isCanceled(gameInfo)) {
                        // A canceled match shows only the status item, with no video, data or
                        // selection items.
                        y.e0_2.j(lazyListScope, "match_status_" + gameInfo.id, null, a1.c_2.c(-1200168250, true, MatchDetailScreen2MatchDetailScreen2Closure8x2x6x3x1x1x1(statusData, isIntroExpandedDelegate)), 2, null)
                    } else if (isStarted(gameInfo)) {
                        // A started match has no leading status item and puts video first, with
                        // attendance last.
                        y.e0_2.j(lazyListScope, "video_section_" + gameInfo.id, null, a1.c_2.c(-666234481, true, MatchDetailScreen2MatchDetailScreen2Closure8x2x6x3x1x1x6(statusData, successState)), 2, null)
                        y.e0_2.j(lazyListScope, "data_section_" + gameInfo.id, null, a1.c_2.c(-340371386, true, MatchDetailScreen2MatchDetailScreen2Closure8x2x6x3x1x1x7(gameId, teamId, successState, dirty, gameInfo)), 2, null)
                        y.e0_2.j(lazyListScope, "selection_section_" + gameInfo.id, null, a1.c_2.c(-456079161, true, MatchDetailScreen2MatchDetailScreen2Closure8x2x6x3x1x1x8(gameId, teamId, successState, dirty, handleEditAttendanceClick, game)), 2, null)
                        y.e0_2.j(lazyListScope, "attend_section_" + gameInfo.id, null, a1.c_2.c(-571786936, true, MatchDetailScreen2MatchDetailScreen2Closure8x2x6x3x1x1x9(successState, statusData, isIntroExpandedDelegate)), 2, null)
                    } else {
                        // An upcoming match leads with status and has no attendance item.
                        y.e0_2.j(lazyListScope, "match_status_" + gameInfo.id, null, a1.c_2.c(1690850799, true, MatchDetailScreen2MatchDetailScreen2Closure8x2x6x3x1x1x2(statusData, isIntroExpandedDelegate, successState)), 2, null)
                        y.e0_2.j(lazyListScope, "video_section_" + gameInfo.id, null, a1.c_2.c(-961255130, true, MatchDetailScreen2MatchDetailScreen2Closure8x2x6x3x1x1x3(successState)), 2, null)
                        y.e0_2.j(lazyListScope, "data_section_" + gameInfo.id, null, a1.c_2.c(-735006425, true, MatchDetailScreen2MatchDetailScreen2Closure8x2x6x3x1x1x4(gameId, teamId, successState, dirty, gameInfo)), 2, null)
                        y.e0_2.j(lazyListScope, "selection_section_" + gameInfo.id, null, a1.c_2.c(-508757720, true, MatchDetailScreen2MatchDetailScreen2Closure8x2x6x3x1x1x5(gameId, teamId, successState, dirty, gameInfo, handleEditAttendanceClick, game, activity, shareUtil)), 2, null)
                    }
                },
                composer, 0, 252
            )
            // These closing calls pair with the opening D calls above in reverse order. Adding or
            // removing a group on one side only leaves them unbalanced.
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
