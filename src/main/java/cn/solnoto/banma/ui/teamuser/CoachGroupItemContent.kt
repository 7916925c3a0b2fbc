/*
 * Draws one coach entry: takes the member at the row index from the list and passes it to
 * CoachGroupItem along with a click handler built from the team states.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class CoachGroupItemContent(
    private val coachGroupDelegate: List<DisplayTeamMember>,
    private val relationDelegate: State<Int>,
    private val teamId: String,
    private val teamTypeDelegate: State<String>,
    private val teamInfoDelegate: State<TeamInfo?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(
        items: LazyItemScope,
        index: Int
    ) {
        val member = coachGroupDelegate[index]
        // Keyed on the State holders rather than their values, so the handler is rebuilt only when
        // a holder, the member or the team id changes.
        val onClick = remember(relationDelegate, member, teamId, teamTypeDelegate, teamInfoDelegate) {
            OnCoachClick(member, teamId,
                relationDelegate, teamTypeDelegate, teamInfoDelegate)
        }
        CoachGroupItem(
            member,
            onClick
        )
    }
}
