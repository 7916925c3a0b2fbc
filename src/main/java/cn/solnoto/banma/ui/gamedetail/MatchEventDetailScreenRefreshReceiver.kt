/*
 * Turns four app-wide broadcast actions into a reload of the match detail through the view model.
 * It holds no state beyond the ids it was built with, and its owner registers and unregisters it.
 */
package cn.solnoto.banma.ui.gamedetail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import cn.solnoto.banma.viewmodel.MatchDetailViewModel

/**
 * Reloads the event detail of this game and team when one of the actions the screen registers
 * for (detail update, live video added, score update, login) arrives.
 */
class MatchEventDetailScreenRefreshReceiver(
    private val viewModel: MatchDetailViewModel,
    private val gameId: String?,
    private val teamId: String?,
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent, or any action not listed, matches no branch and does nothing.
        when (intent?.action) {
            "cn.solnoto.banma.GAME_DETAIL_UPDATE", "cn.solnoto.banma.LIVE_VIDEO_LIST_ADD", "cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE", "cn.solnoto.banma.USER_LOGIN_SUCCESS" -> {
                // gameId and teamId are passed on exactly as given, including null.
                viewModel.fetchMatchDetail(gameId, teamId)
            }
        }
    }
}
