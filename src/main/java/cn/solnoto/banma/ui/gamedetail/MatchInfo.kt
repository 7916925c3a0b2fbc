/*
 * Immutable header model of the match detail. Besides its constructor fields, it exposes read-only
 * aliases that return those fields unchanged, so either name gives the same value. Being a data
 * class, its equality, hashCode and copy cover only the constructor fields.
 */
package cn.solnoto.banma.ui.gamedetail

import cn.solnoto.banma.activity.game.model.BMRosterOperationAuthInfo
import cn.solnoto.banma.model.BMGameUserState

/**
 * Header data of the match detail screen, built by MatchDetailViewModel from the loaded game.
 *
 * @param isHomeView the screen is seen from the home team's side
 * @param isWorkatchHide the game belongs to a match (event)
 * @param relationTeam the user's relation to the team (> 49 may enter scores, > 80 is admin), -1 for none
 * @param totalAttendPlayers the count the server sends as livesCount
 */
data class MatchInfo(
    val topIconRes: Int,
    val matchIconUrl: String?,
    val matchName: String?,
    val matchTypeText: String,
    val homeTeam: ApiTeam,
    val awayTeam: ApiTeam,
    val statusText: String,
    val homeJerseyColorUrl: String?,
    val awayJerseyColorUrl: String?,
    val homeScore: Int?,
    val awayScore: Int?,
    val homePenalty: Int?,
    val awayPenalty: Int?,
    val isPK: Int,
    val isTrainingPK: Int,
    val needScore: Int,
    val result: String?,
    val isHomeView: Boolean,
    val beginTimestamp: Long,
    val endTimestamp: Long,
    val pkStatus: Int,
    val isWorkatchHide: Boolean,
    val relationTeam: Int,
    val isRelatedHigh: Boolean,
    val totalAttendPlayers: Int,
    val queuePlayers: List<BMGameUserState>?,
    val rosterOperationAuthInfo: BMRosterOperationAuthInfo?
) {
    /**
     * isHome and isHomeView are the same flag.
     */
    val isHome: Boolean get() = isHomeView

    val matchIcon: String? get() = matchIconUrl

    /** Sport and format, e.g. "足球 8人制". */
    val eventType: String get() = matchTypeText

    /** Start time in epoch milliseconds. */
    val beginDate: Long get() = beginTimestamp

    /**
     * pKStatus differs from pkStatus only in case, and returns it.
     */
    val pKStatus: Int get() = pkStatus

    /**
     * isMatch reads isWorkatchHide; both names mean the game belongs to an event.
     */
    val isMatch: Boolean get() = isWorkatchHide

    /**
     * Exposes the attend total under the server's name, livesCount.
     */
    val livesCount: Int get() = totalAttendPlayers
}
