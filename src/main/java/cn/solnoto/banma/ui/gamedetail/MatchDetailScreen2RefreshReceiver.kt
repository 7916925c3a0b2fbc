/*
 * Reloads the match detail when one of the app's broadcast actions for game, score, live video,
 * team or login updates arrives. The receiver hears only the actions it is registered for, and
 * each instance serves one pair of game and team ids.
 */
package cn.solnoto.banma.ui.gamedetail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import cn.solnoto.banma.viewmodel.MatchDetailViewModel

class MatchDetailScreen2RefreshReceiver(
    private val viewModel: MatchDetailViewModel,
    private val gameId: String?,
    private val teamId: String?,
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Any of these five actions triggers a full refetch of this match. Other actions and a
        // null intent are ignored.
        when (intent?.action) {
            "cn.solnoto.banma.GAME_DETAIL_UPDATE", "cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE", "cn.solnoto.banma.LIVE_VIDEO_LIST_ADD", "cn.solnoto.banma.TEAM_DETAIL_UPDATE", "cn.solnoto.banma.USER_LOGIN_SUCCESS" -> {
                viewModel.fetchMatchDetail(gameId, teamId)
            }
        }
    }
}
