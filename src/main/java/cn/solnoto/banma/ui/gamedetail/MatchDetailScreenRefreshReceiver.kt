/*
 * Broadcast receiver that asks the view model to fetch the match detail again for the ids given at
 * construction. It reacts to game, score, live-video, team and login update actions, and the ids
 * are passed as they are, including null.
 */
package cn.solnoto.banma.ui.gamedetail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.solnoto.banma.viewmodel.MatchDetailViewModel

/**
 * Reloads the match detail when one of the app's update broadcasts arrives.
 */
class MatchDetailScreenRefreshReceiver(
    private val viewModel: MatchDetailViewModel,
    private val gameId: String?,
    private val teamId: String?
) : BroadcastReceiver() {

    /**
     * Every listed action triggers the same reload for this screen's game and team; any other
     * action is ignored.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or an intent without an action returns without reloading.
        val action = intent?.action ?: return
        // Matching is on exact action strings, and an action only reaches onReceive if the
        // registering IntentFilter includes it.
        when (action) {
            "cn.solnoto.banma.GAME_DETAIL_UPDATE",
            "cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE",
            "cn.solnoto.banma.LIVE_VIDEO_LIST_ADD",
            "cn.solnoto.banma.TEAM_DETAIL_UPDATE",
            "cn.solnoto.banma.USER_LOGIN_SUCCESS" -> viewModel.fetchMatchDetail(gameId, teamId)
        }
    }
}
