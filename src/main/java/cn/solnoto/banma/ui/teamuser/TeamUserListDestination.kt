/*
 * Composes the team member list route: a Scaffold whose bottom bar and body come from helper
 * classes, then the invite bottom sheet drawn above it. This class only holds references, and the
 * caller owns every State and MutableState. Writes made by the bar, the list rows or the sheet's
 * dismiss handler therefore land in the same holders and recompose this destination.
 * showInviteSheetDelegate decides whether the sheet exists, and currentInvitePlayerDelegate
 * carries the player to invite. The dismiss handler is given both of these holders.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Body of a navigation destination: draws the team member list scaffold and, on top of it, the
 * invite bottom sheet while its flag is set.
 */
internal class TeamUserListDestination(
    private val teamIconUrl: String,
    private val showInviteSheetDelegate: MutableState<Boolean>,
    private val currentInvitePlayerDelegate: MutableState<DisplayTeamMember?>,
    private val onShowCreateTemporaryDialog: () -> Unit,
    private val showInviteSearchDelegate: MutableState<Boolean>,
    private val relationDelegate: State<Int>,
    private val uiStateDelegate: State<TeamUserListViewModel.TeamUserUiState>,
    private val buttonShape: RoundedCornerShape,
    private val viewModel: TeamUserListViewModel,
    private val teamId: String,
    private val scrollState: LazyListState,
    private val onBack: () -> Unit,
    private val totalCountDelegate: State<Int>,
    private val navController: NavHostController,
    private val teamTypeDelegate: State<String>,
    private val sortedFormalPlayers: State<List<DisplayTeamMember>>,
    private val sortedTempPlayers: State<List<DisplayTeamMember>>,
    private val applyPlayersDelegate: State<List<DisplayTeamMember>>,
    private val coachGroupDelegate: State<List<DisplayTeamMember>>,
    private val teamInfoDelegate: State<TeamInfo?>,
    private val canEditDelegate: State<Boolean>,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Neither the AnimatedContentScope nor the back stack entry is read, so all input comes from
     * the constructor fields.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // The bottom bar and the content keep their own closures; the change-flag argument they
        // still take is unused in source form, so 0 is passed.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            bottomBar = { TeamUserListBottomBar(onShowCreateTemporaryDialog, currentInvitePlayerDelegate, showInviteSearchDelegate, showInviteSheetDelegate, 0, relationDelegate)() },
            backgroundColor = Color.White,
            content = { padding -> TeamUserListContent(uiStateDelegate, buttonShape, viewModel, teamId, scrollState, onBack, 0, totalCountDelegate, navController, teamTypeDelegate, sortedFormalPlayers, sortedTempPlayers, applyPlayersDelegate, coachGroupDelegate, relationDelegate, teamInfoDelegate, canEditDelegate, currentInvitePlayerDelegate, showInviteSearchDelegate, showInviteSheetDelegate)(padding) }
        )
        // The sheet is composed only while the flag is true, so clearing it removes the sheet from
        // composition.
        if (showInviteSheetDelegate.value) {
            // showSheet is always true at this point, because this block runs only while the flag
            // is set.
            val showSheet = showInviteSheetDelegate.value
            val showSearch = showInviteSearchDelegate.value
            // These three values are read inside the if, so this block recomposes when the sheet,
            // search or player state changes.
            val invitePlayer = currentInvitePlayerDelegate.value
            // Dismiss callback is remembered and recreated when either state object changes
            val onDismiss = remember(showInviteSheetDelegate, currentInvitePlayerDelegate) {
                OnInviteSheetDismiss(showInviteSheetDelegate, currentInvitePlayerDelegate)
            }
            // Apart from onDismiss, the sheet receives plain values rather than holders.
            InviteBottomSheetDialog(showSheet, showSearch, invitePlayer, teamIconUrl, onDismiss)
        }
    }
}
