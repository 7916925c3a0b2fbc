/*
 * Click action for a coach or staff entry that picks the destination screen from the viewer's
 * relation to the team and forwards the member and team details to the router. The three states
 * are read only when the click happens, so the router gets their values at that moment rather than
 * when the action was built.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.State
import app.util.BMBaseRouter

internal class OnCoachClick(
    private val member: cn.solnoto.banma.ui.teamuser.DisplayTeamMember,
    private val teamId: String,
    private val relationState: State<Int>,
    private val teamTypeState: State<String>,
    private val teamInfoState: State<cn.solnoto.banma.ui.teamuser.TeamInfo?>,
) : () -> Unit {
    /**
     * A relation above 50 opens the team member card with team details; any other value opens the
     * personal center page instead.
     */
    override fun invoke() {
        if (relationState.value > 50) {
            val memberId = member.id
            val relation: Int = relationState.value
            val teamType: String = teamTypeState.value
            // The team info may still be unloaded, in which case a null team type is passed.
            val teamInfo: cn.solnoto.banma.ui.teamuser.TeamInfo? = teamInfoState.value
            BMBaseRouter.goTeamUserCardActivity(
                memberId,
                teamId,
                relation,
                teamType,
                teamInfo?.type
            )
        } else {
            BMBaseRouter.BMPersonalCenterActivity(member.id, teamId, false)
        }
    }
}
