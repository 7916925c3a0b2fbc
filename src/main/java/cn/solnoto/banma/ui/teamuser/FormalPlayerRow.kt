/*
 * For the given index, takes the member from items and finds its position in the sorted formal
 * player list. It builds action and click handlers and passes them, with the current relation,
 * edit flag, team type and applicant count, to FormalPlayerItem. Because items and the sorted list
 * are separate, the index and the position passed on can differ.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/** Lazy item content for a formal player. */
class FormalPlayerRow(
    private val items: List<DisplayTeamMember>,
    private val sortedFormalPlayers: State<List<DisplayTeamMember>>,
    private val teamId: String,
    private val viewModel: TeamUserListViewModel,
    private val relation: State<Int>,
    private val teamType: State<String>,
    private val teamInfo: State<TeamInfo?>,
    private val canEdit: State<Boolean>,
    private val applyPlayers: State<List<DisplayTeamMember>>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list built over this same items list; an index outside it
        // throws.
        val member = items[index]
        // indexOf compares by equality and gives -1 when the member is absent from the sorted
        // list; a member appearing twice gets its first position.
        val indexOf = sortedFormalPlayers.value.indexOf(member)
        // Built anew on each recomposition, unlike onClick below.
        val onItemAction = OnFormalPlayerActionSuccess(viewModel, teamId)
        // The State holders themselves are the keys, not their values, so a value change alone
        // does not rebuild the handler; the handler holds the states and can read current values
        // when run.
        val onClick = remember(relation, member, teamId, teamType, teamInfo) {
            // member is also a key, compared by data-class equality. A member with unchanged
            // fields keeps the handler, while one with, say, a changed remark is a new key and
            // gets a new handler.
            OnFormalPlayerClick(member, teamId, relation, teamType, teamInfo)
        }
        // Passing the values of relation, canEdit, teamType and applyPlayers here makes this row
        // recompose when any of them changes.
        FormalPlayerItem(
            member,
            indexOf,
            teamId,
            relation.value,
            canEdit.value,
            teamType.value,
            applyPlayers.value.size,
            onItemAction,
            viewModel,
            onClick,
        )
    }
}
