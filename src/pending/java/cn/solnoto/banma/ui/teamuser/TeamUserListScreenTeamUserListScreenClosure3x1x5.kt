package cn.solnoto.banma.ui.teamuser

import r0.j_2
import r0.o_2
import r0.v_2
import r0.x_2

import androidx.navigation.NavHostController as o0_2
import androidx.navigation.NavBackStackEntry as s_2

/**
 * Search destination: reads its arguments from the back stack entry and forwards them to the
 * search screen.
 */
internal class TeamUserListScreenTeamUserListScreenClosure3x1x5(
    private val viewModel: TeamUserListViewModel,
    private val teamIconUrl: String,
    private val dirty: Int,
    private val navController: o0_2,
) : Function3<s_2, v_2?, Int, Unit> {
    @j_2
    @o_2(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(backStackEntry: s_2, composer: v_2?, changed: Int) {
        if (x_2.g0()) {
            x_2.w0(
                -329857518,
                changed,
                -1,
                "cn.solnoto.banma.ui.teamuser.TeamUserListScreen.<anonymous>.<anonymous>.<anonymous> (TeamUserListScreen.kt:440)",
            )
        }

        val bundle = backStackEntry.arguments
        // A missing bundle or key falls back to an empty id, type or a count of zero instead of
        // failing.
        val tid = bundle?.getString("teamId") ?: ""
        val teamType = bundle?.getString("teamType") ?: ""
        val totalCount = bundle?.getInt("totalCount") ?: 0
        TeamUserSearchScreen(
            viewModel,
            tid,
            teamType,
            totalCount,
            teamIconUrl,
            { this.navController.popBackStack() },
            composer,
            8 or (this.dirty shl 9 and 57344),
        )
        if (x_2.g0()) {
            x_2.v0()
        }
    }
}
