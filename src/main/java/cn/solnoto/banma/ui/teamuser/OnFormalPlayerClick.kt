/*
 * Click action for a formal player row that opens either the team member card or the personal
 * center, based on the relation state read at click time. It uses the same threshold and the same
 * router arguments as the coach click action, so the two should be changed together.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.State
import app.util.BMBaseRouter

internal class OnFormalPlayerClick(
    private val player: DisplayTeamMember,
    private val teamId: String,
    private val relationDelegate: State<Int>,
    private val teamTypeDelegate: State<String>,
    private val teamInfoDelegate: State<TeamInfo?>
) : Function0<Unit> {
    /**
     * Reads the relation state once for the check and again for the argument; both reads happen in
     * one call.
     */
    override operator fun invoke() {
        // Relations above 50 open the team member card, all others the personal center
        if (relationDelegate.value > 50) {
            BMBaseRouter.goTeamUserCardActivity(
                player.id,
                teamId,
                relationDelegate.value,
                teamTypeDelegate.value,
                teamInfoDelegate.value?.type
            );
        } else {
            BMBaseRouter.BMPersonalCenterActivity(player.id, teamId, false);
        }
    }
}
