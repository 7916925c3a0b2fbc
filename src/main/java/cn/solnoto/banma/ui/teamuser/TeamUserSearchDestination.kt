/*
 * Builds the member search route from the back stack arguments teamId, teamType and totalCount. It
 * adds the shared list view model and the team icon URL held by the instance, then hands all of
 * them to TeamUserSearchScreen.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Search destination: reads its arguments from the back stack entry and forwards them to the
 * search screen.
 */
internal class TeamUserSearchDestination(
    private val viewModel: TeamUserListViewModel,
    private val teamIconUrl: String,
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val bundle = backStackEntry.arguments
        // A missing bundle or key falls back to an empty id, type or a count of zero instead of
        // failing.
        val teamId = bundle?.getString("teamId") ?: ""
        val teamType = bundle?.getString("teamType") ?: ""
        // Bundle.getInt returns 0 for an absent key, so the ?: 0 only covers a null bundle.
        val totalCount = bundle?.getInt("totalCount") ?: 0
        // The back action pops this entry, which returns to the destination below it on the stack.
        TeamUserSearchScreen(
            viewModel,
            teamId,
            teamType,
            totalCount,
            teamIconUrl,
            { this.navController.popBackStack() },
        )
    }
}
