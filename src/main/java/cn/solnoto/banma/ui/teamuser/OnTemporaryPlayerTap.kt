/*
 * Opens the temporary user card for a player, passing the team, the player's id, mobile, number
 * and nickname, and the viewer's relation.
 */
package cn.solnoto.banma.ui.teamuser

import app.util.BMBaseRouter

import androidx.compose.ui.geometry.Offset

/**
 * Tap handler that opens the temporary user card, passing the caller's relation through so that
 * screen can apply its own permissions.
 */
internal class OnTemporaryPlayerTap(
    private val teamId: String,
    private val player: DisplayTeamMember,
    private val relation: Int,
) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        // The last three arguments are constants and do not depend on the player.
        BMBaseRouter.BMTempUserCardActivity(
            teamId,
            player.id,
            player.mobile,
            player.number,
            player.nickName,
            relation,
            "",
            null,
            null,
        );
    }
}
