/*
 * Builds the bottom action bar from the viewer's relation and two actions: creating a temporary
 * player, passed in by the caller, and inviting, built here from the three invite states. The
 * relation is read inside the composable, so a change to it recomposes the bar.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/**
 * Content lambda that draws the bottom action bar for the current relation.
 */
internal class TeamUserListBottomBar(
    private val onShowCreateTemporaryDialog: () -> Unit,
    private val currentInvitePlayerState: MutableState<cn.solnoto.banma.ui.teamuser.DisplayTeamMember?>,
    private val showInviteSearchState: MutableState<Boolean>,
    private val showInviteSheetState: MutableState<Boolean>,
    // change flags handed over by the enclosing composable
    dirty: Int,
    private val relationState: State<Int>,
) : @Composable () -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke() {
        val relation: Int = relationState.value
        // Keyed on the three states so the same invite handler is reused across recompositions
        // unless a state object changes.
        val onInviteClick = remember(currentInvitePlayerState, showInviteSearchState, showInviteSheetState) {
            ShowInviteSearchAction(
                currentInvitePlayerState,
                showInviteSearchState,
                showInviteSheetState
            )
        }
        // BottomActionBar receives the relation value rather than its state, so it only sees the
        // value read in this composition.
        BottomActionBar(relation, onShowCreateTemporaryDialog, onInviteClick)
    }
}
