/*
 * Lays out the member list screen inside the given padding: a flat white top bar, then one of
 * three bodies chosen by the view model's load state. Almost all inputs arrive as State objects
 * and are read only inside the composable lambdas, so each part recomposes when its own state
 * changes; counts, team type and player lists flow unchanged into the search route and into the
 * list items. The retry action is the only callback built here, and it is remembered per view
 * model and team.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

/**
 * Scaffold content of the member list: the top bar (back, title with the member count, search),
 * then by load state a spinner, the error text with a retry button, or the member list.
 */
internal class TeamUserListContent(
    private val uiStateDelegate: State<TeamUserListViewModel.TeamUserUiState>,
    private val buttonShape: RoundedCornerShape,
    private val viewModel: TeamUserListViewModel,
    private val teamId: String,
    private val scrollState: LazyListState,
    private val onBack: () -> Unit,
    // change flags handed over by the enclosing composable
    private val dirty: Int,
    private val totalCountDelegate: State<Int>,
    private val navController: NavHostController,
    private val teamTypeDelegate: State<String>,
    private val sortedFormalPlayers: State<List<DisplayTeamMember>>,
    private val sortedTempPlayers: State<List<DisplayTeamMember>>,
    private val applyPlayersDelegate: State<List<DisplayTeamMember>>,
    private val coachGroupDelegate: State<List<DisplayTeamMember>>,
    private val relationDelegate: State<Int>,
    private val teamInfoDelegate: State<TeamInfo?>,
    private val canEditDelegate: State<Boolean>,
    private val currentInvitePlayerDelegate: MutableState<DisplayTeamMember?>,
    private val showInviteSearchDelegate: MutableState<Boolean>,
    private val showInviteSheetDelegate: MutableState<Boolean>
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // The given padding is applied to the whole column, so both the top bar and the body stay
        // inside it.
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The title reads the count state, so with a count of 12 it shows 球队成员(12) and updates
            // when the count changes. The search route here is built inline in the same format as
            // OnTeamUserSearchOpen, so a change to one must be matched in the other.
            TopAppBar(
                title = {
                    Text(
                        text = "球队成员(" + totalCountDelegate.value + ")",
                        color = Color(0xFF333333),
                        fontSize = 17.sp
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack, content = TeamUserListScreenContents.backIcon)
                },
                actions = {
                    // The search page gets the team, its type and the count through its route.
                    IconButton(
                        onClick = {
                            navController.navigate(
                                "team_user_search?teamId=" + teamId + "&teamType=" + teamTypeDelegate.value +
                                        "&totalCount=" + totalCountDelegate.value
                            )
                        },
                        content = TeamUserListScreenContents.searchIcon
                    )
                },
                backgroundColor = Color.White,
                elevation = 0.dp
            )
            // Every branch fills the space below the top bar, which stays visible in all states,
            // so back and search still work while loading or after an error.
            when (val uiState = uiStateDelegate.value) {
                is TeamUserListViewModel.TeamUserUiState.Loading -> {
                    // Inside the column, fillMaxSize takes only the height left after the top bar,
                    // so the spinner is centred in the body area.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = Color(0xFF333333))
                    }
                }
                is TeamUserListViewModel.TeamUserUiState.Error -> {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The message comes straight from the error state, so whatever text the
                        // view model set is shown as is.
                        Text(text = uiState.message, color = Color(0xFF999999), fontSize = 14.sp)
                        // Remembering with viewModel and teamId as keys gives the button a stable
                        // onClick that is rebuilt only when one of them changes.
                        Button(
                            onClick = remember(viewModel, teamId) {
                                OnTeamUserListRetry(viewModel, teamId)
                            },
                            modifier = Modifier.padding(top = 16.dp),
                            shape = buttonShape,
                            content = TeamUserListScreenContents.retryLabel
                        )
                    }
                }
                is TeamUserListViewModel.TeamUserUiState.Success -> {
                    // weight(1f) gives the list the height left in the column, and the passed-in
                    // scrollState keeps the position as long as the same state object is reused.
                    // The item builder gets the State objects rather than their values, so the
                    // player lists are read when the list content runs.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        state = scrollState,
                        content = TeamUserListItems(
                            sortedFormalPlayers, sortedTempPlayers, applyPlayersDelegate, teamId, viewModel, dirty,
                            coachGroupDelegate, relationDelegate, teamTypeDelegate, teamInfoDelegate, canEditDelegate,
                            currentInvitePlayerDelegate, showInviteSearchDelegate, showInviteSheetDelegate
                        )
                    )
                }
            }
        }
    }
}
