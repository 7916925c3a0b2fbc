package cn.solnoto.banma.ui.gamedetail

import cn.solnoto.banma.activity.game.model.BMRosterOperationAuthInfo
import cn.solnoto.banma.model.BMGameUserState
import cn.solnoto.bmbase.model.BMV5Ad
import cn.solnoto.bmbase.model.BMVideoModel

/**
 * Payload of api/GetBMGameDetail2.json (messages.data), parsed with Gson; field names = JSON names.
 * game is null when the game no longer exists. relationTeam is the viewer's relation to the team
 * (null when the viewer has none), livesCount the attendance count of the game.
 */
data class MatchDetailData(
    val game: GameInfo? = null,
    val ad: MatchAd? = null,
    val ad2: BMV5Ad? = null,
    val participatedUsers: List<BMGameUserState>? = null,
    val paticipatePlayers: List<BMGameUserState>? = null,
    val attendPlayers: List<BMGameUserState>? = null,
    val absentPlayers: List<BMGameUserState>? = null,
    val undeterminedPlayers: List<BMGameUserState>? = null,
    val queuePlayers: List<BMGameUserState>? = null,
    val livesCount: Int = 0,
    val lives: List<BMVideoModel>? = null,
    val rosterOperationAuthInfo: BMRosterOperationAuthInfo? = null,
    val relationTeam: Int? = null
) {
    /** The VIP banner of the sign-up block: image and the page it opens. */
    data class MatchAd(
        val vipBannerUrl: String? = null,
        val adJumpUrl: String? = null
    )
}
