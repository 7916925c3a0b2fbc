/*
 * Suspend callback that ignores its CoroutineScope and makes a single onInviteContactUser call
 * with "sms". It passes the captured player, team, user, activity and icon URL; a null player or
 * icon URL passes through unchanged.
 */
package cn.solnoto.banma.ui.teamuser

import android.app.Activity
import cn.solnoto.bmbase.model.BMTeamInfoModel
import cn.solnoto.bmbase.model.BMUser
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the invite for the "sms" channel. It takes no onDismiss, so this channel never closes the
 * sheet itself.
 */
internal class InviteBySms(
    private val currentPlayer: DisplayTeamMember?,
    private val currentTeam: BMTeamInfoModel,
    private val currentUser: BMUser,
    private val context: Activity,
    private val teamIconUrl: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onInviteContactUser(
            "sms",
            currentPlayer,
            currentTeam,
            currentUser,
            context,
            teamIconUrl
        )
    }
}
