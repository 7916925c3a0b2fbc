/*
 * Composes one temporary player row. It takes the member at the given index from the snapshot list
 * and finds that member's position in the current sorted list. It then passes both to
 * TemporaryPlayerItem, together with relation, edit rights and a remembered invite handler. The
 * handler holds the three invite holders that TeamUserListDestination reads to open its bottom
 * sheet.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/** Lazy item content for a temporary player. */
class TemporaryPlayerRow(
    private val items: List<DisplayTeamMember>,
    private val sortedTempPlayers: State<List<DisplayTeamMember>>,
    private val teamId: String,
    private val currentInvitePlayer: MutableState<DisplayTeamMember?>,
    private val showInviteSearch: MutableState<Boolean>,
    private val showInviteSheet: MutableState<Boolean>,
    private val viewModel: TeamUserListViewModel,
    private val relation: State<Int>,
    private val canEdit: State<Boolean>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index comes from an items() call whose count is this same list's size, so it is within
        // range for this pass.
        val member = items[index]
        // A member absent from sortedTempPlayers gets -1; equal members share the first match.
        val indexOf = sortedTempPlayers.value.indexOf(member)
        // Keyed on the MutableState holders and the member, so the handler is rebuilt only when
        // the member changes; it can set the invite states when run.
        val onInviteClicked = remember(currentInvitePlayer, member, showInviteSearch, showInviteSheet) {
            // The handler is given the holders, not their values, so it can write the invite state
            // when it runs.
            OnTemporaryPlayerInvite(
                member,
                currentInvitePlayer,
                showInviteSearch,
                showInviteSheet,
            )
        }
        // relation and canEdit are read here as values, so this row recomposes when either State
        // changes.
        TemporaryPlayerItem(
            member,
            indexOf,
            teamId,
            relation.value,
            canEdit.value,
            onInviteClicked,
            viewModel,
        )
    }
}
