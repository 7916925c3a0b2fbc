/*
 * Draws one lazy-list item: a horizontal LazyRow of coach cards whose content comes from
 * CoachGroupLazyRow. The coach list, relation, team type and team info arrive as State holders,
 * alongside a plain team id. All five are handed on unchanged to that content builder, and this
 * class reads none of their values itself. The LazyItemScope receiver goes unused.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

/**
 * Header item holding a horizontally scrolling row of coach cards.
 */
internal class CoachGroupSection(
    private val coachGroupDelegate: State<List<DisplayTeamMember>>,
    private val relationDelegate: State<Int>,
    private val teamId: String,
    private val teamTypeDelegate: State<String>,
    private val teamInfoDelegate: State<TeamInfo?>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override operator fun invoke(
        item: LazyItemScope
    ) {
        // 16 dp gaps between cards; with three cards that is 32 dp of spacing plus padding.
        val itemSpacing = Arrangement.spacedBy(16.dp)
        // No top padding, only sides and bottom.
        val contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp)
        // The row content is rebuilt only when one of these states or the team id changes, not on
        // every recomposition.
        val rowContent = remember(coachGroupDelegate, relationDelegate, teamId, teamTypeDelegate, teamInfoDelegate) {
            // The remember keys are the State holders, not their values, so a new value inside the
            // same holder does not rebuild this content. The builder receives the holders and can
            // read their current values.
            CoachGroupLazyRow(coachGroupDelegate,
                relationDelegate, teamId, teamTypeDelegate, teamInfoDelegate)
        }

        LazyRow(
            contentPadding = contentPadding,
            content = rowContent,
            horizontalArrangement = itemSpacing
        )
    }
}
