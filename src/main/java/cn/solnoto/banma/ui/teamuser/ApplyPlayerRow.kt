/*
 * Captures the member list, team id and view model at construction. For each index the lazy list
 * composes, it looks up that member and draws ApplyPlayerItem. The list is held as a plain List,
 * not a State.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Lazy item content for a member whose application is pending. */
class ApplyPlayerRow(
    private val items: List<DisplayTeamMember>,
    private val teamId: String,
    private val viewModel: TeamUserListViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // This reads items, not a separate sorted list, so the index is taken as given by the lazy
        // list for this same items list.
        val member = items[index]
        // Only teamId, the member and the view model reach the row; the scope receiver goes
        // unused.
        ApplyPlayerItem(teamId, member, viewModel)
    }
}
