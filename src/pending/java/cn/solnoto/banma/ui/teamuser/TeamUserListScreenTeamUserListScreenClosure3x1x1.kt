package cn.solnoto.banma.ui.teamuser

import b1.c_2
import e0.n_2
import g1.p_2
import h0.k3_2
import l1.j2_2
import r0.j_2
import r0.m3_2
import r0.o_2
import r0.r1_2
import r0.v_2
import r0.x_2
import androidx.navigation.NavHostController as o0_2
import androidx.navigation.NavBackStackEntry as s_2
import x.c2_2
import z.i0_2

/**
 * Body of a navigation destination: draws the team member list scaffold and, on top of it, the
 * invite bottom sheet while its flag is set.
 */
internal class TeamUserListScreenTeamUserListScreenClosure3x1x1(
    private val teamIconUrl: String,
    private val showInviteSheetDelegate: r1_2<Boolean>,
    private val currentInvitePlayerDelegate: r1_2<DisplayTeamMember?>,
    private val dirty: Int,
    private val onShowCreateTemporaryDialog: () -> Unit,
    private val showInviteSearchDelegate: r1_2<Boolean>,
    private val relationDelegate: m3_2<Int>,
    private val uiStateDelegate: m3_2<TeamUserListViewModel.TeamUserUiState>,
    private val buttonShape: n_2,
    private val viewModel: TeamUserListViewModel,
    private val teamId: String?,
    private val scrollState: i0_2,
    private val onBack: () -> Unit,
    private val totalCountDelegate: m3_2<Int?>,
    private val navController: o0_2,
    private val teamTypeDelegate: m3_2<String?>,
    private val sortedFormalPlayers: m3_2<List<DisplayTeamMember>>,
    private val sortedTempPlayers: m3_2<List<DisplayTeamMember>>,
    private val applyPlayersDelegate: m3_2<List<DisplayTeamMember>>,
    private val coachGroupDelegate: m3_2<List<DisplayTeamMember>>,
    private val teamInfoDelegate: m3_2<TeamInfo?>,
    private val canEditDelegate: m3_2<Boolean>,
) : Function3<s_2, v_2?, Int, Unit> {
    @j_2
    @o_2(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(it: s_2, composer: v_2?, changed: Int) {
        // Trace markers are emitted only when composition tracing is enabled; the end marker below
        // must stay paired with this start.
        if (x_2.g0()) {
            x_2.w0(
                -128628709,
                changed,
                -1,
                "cn.solnoto.banma.ui.teamuser.TeamUserListScreen.<anonymous>.<anonymous>.<anonymous> (TeamUserListScreen.kt:131)",
            )
        }

        val modifier = c2_2.l(p_2.t0, 0.0f, 1, null)
        val containerColor = j2_2.b.w()
        // Top bar and content are wrapped as restartable composable lambdas with fixed keys, so
        // they recompose only when their captured state changes.
        k3_2.a(modifier, null, null, c_2.b(composer, -1407027947, true, TeamUserListScreenTeamUserListScreenClosure3x1x1x1(onShowCreateTemporaryDialog, currentInvitePlayerDelegate, showInviteSearchDelegate, showInviteSheetDelegate, dirty, relationDelegate)), null, null, 0, false, null, false, null, 0.0f, 0L, 0L, 0L, containerColor, 0L, c_2.b(composer, -1887210467, true, TeamUserListScreenTeamUserListScreenClosure3x1x1x2(uiStateDelegate, buttonShape, viewModel, teamId, scrollState, onBack, dirty, totalCountDelegate, navController, teamTypeDelegate, sortedFormalPlayers, sortedTempPlayers, applyPlayersDelegate, coachGroupDelegate, relationDelegate, teamInfoDelegate, canEditDelegate, currentInvitePlayerDelegate, showInviteSearchDelegate, showInviteSheetDelegate)), composer, 3078, 12779520, 98294);
        // The sheet is composed only while the flag is true, so clearing it removes the sheet from
        // composition.
        if (showInviteSheetDelegate.value) {
            val showSheet = showInviteSheetDelegate.value
            val showSearch = showInviteSearchDelegate.value
            val invitePlayer = currentInvitePlayerDelegate.value
            // Dismiss callback is remembered and recreated when either state object changes
            composer!!.F(511388516);
            val stateChanged = composer.c0(showInviteSheetDelegate) or composer.c0(currentInvitePlayerDelegate)
            var onDismiss = composer.G()
            if (stateChanged || onDismiss == v_2.a.a()) {
                onDismiss = TeamUserListScreenTeamUserListScreenClosure3x1x1x3x1(showInviteSheetDelegate, currentInvitePlayerDelegate)
                composer.z(onDismiss);
            }
            composer.a0();
            // The shift and mask move the caller's teamIconUrl change bits into the slot this call
            // expects; change the argument order and the mask must change too.
            InviteBottomSheetDialog(showSheet, showSearch, invitePlayer, teamIconUrl, onDismiss as () -> Unit, composer, dirty shl 6 and 7168);
        }

        if (x_2.g0()) {
            x_2.v0()
        }

    }
}
