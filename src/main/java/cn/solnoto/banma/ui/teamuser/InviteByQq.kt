/*
 * Suspend callback that ignores its CoroutineScope and calls onInviteContactUser with the "qq"
 * channel string. It also passes the player, team, user, activity and icon URL captured at
 * construction. The player and icon URL may be null and are passed on as they are.
 */
package cn.solnoto.banma.ui.teamuser

import android.app.Activity
import cn.solnoto.bmbase.model.BMTeamInfoModel
import cn.solnoto.bmbase.model.BMUser
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the invite for the "qq" channel, then closes the sheet through onDismiss.
 */
internal class InviteByQq(
    private val currentPlayer: DisplayTeamMember?,
    private val currentTeam: BMTeamInfoModel,
    private val currentUser: BMUser,
    private val context: Activity,
    private val teamIconUrl: String?,
    private val onDismiss: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onInviteContactUser(
            "qq",
            currentPlayer,
            currentTeam,
            currentUser,
            context,
            teamIconUrl
        )
        // Dismiss runs only after onInviteContactUser returns; an exception thrown there leaves
        // the sheet open.
        onDismiss()
    }
}
