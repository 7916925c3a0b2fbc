/*
 * Opens the member search destination, building its route from the team id plus the team type and
 * total count read from state at tap time, so the latest values travel with the route.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

internal class OnTeamUserSearchOpen(
    private val navController: NavHostController,
    private val teamId: String,
    private val teamTypeState: State<String>,
    private val totalCountState: State<Int>,
) : () -> Unit {
    override fun invoke() {
        // The values are joined into the route without encoding, so they must not contain route
        // separators such as & or ?.
        navController.navigate("team_user_search?teamId=" + teamId + "&teamType=" + teamTypeState.value + "&totalCount=" + totalCountState.value)
    }
}
