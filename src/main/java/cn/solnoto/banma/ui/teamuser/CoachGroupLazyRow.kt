/*
 * Fills a LazyListScope with one item per coach. It reads the current coach list from its State
 * once, then registers that count with key, content-type and content lambdas that all index into
 * that same snapshot.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

internal class CoachGroupLazyRow(
    private val coachGroupDelegate: State<List<DisplayTeamMember>>,
    private val relationDelegate: State<Int>,
    private val teamId: String,
    private val teamTypeDelegate: State<String>,
    private val teamInfoDelegate: State<TeamInfo?>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Reading the value once keeps count, keys and content on one list even if the State
        // changes meanwhile.
        val coachGroup = coachGroupDelegate.value
        scope.items(
            coachGroup.size,
            if (CoachKey != null) {
                ItemKeyLambda(
                    CoachKey,
                    coachGroup
                )
            } else {
                null
            },
            ItemContentTypeLambda(
                NullContentTypeLambda,
                coachGroup
            ),
            { index ->
                CoachGroupItemContent(
                    coachGroup,
                    relationDelegate, teamId, teamTypeDelegate,
                    teamInfoDelegate
                )(this, index)
            }
        )
    }
}
