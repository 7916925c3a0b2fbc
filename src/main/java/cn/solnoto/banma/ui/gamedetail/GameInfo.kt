/*
 * Holds one game as the game detail endpoints deliver it. Gson sets the fields by reflection after
 * the no-arg constructor has run, so an initializer survives only when the JSON lacks that key.
 * Most fields are nullable so that partial payloads still parse, while status, the scores,
 * unReadPlayerCount and isTrainingPK have defaults instead. A few functions mirror the 0/1 flags,
 * and getRelationGame maps a missing relation to 0.
 */
package cn.solnoto.banma.ui.gamedetail

import cn.solnoto.bmbase.model.TechnicalData

/**
 * A game, training or activity as the game detail endpoints return it (parsed with Gson, field
 * names = JSON names). Dates are ISO strings; a score below zero means no score yet and a
 * negative status a cancelled game. The flags isPK, isGroupGame and isChampionGame are 0/1 ints
 * and can be read both as properties and as functions; see MatchData.kt for the derived states.
 */
class GameInfo {
    val id: String? = null
    val type: String? = null
    val sportType: String? = null
    val gameType: String? = null
    val catalog: String? = null
    val name: String? = null
    val intro: String? = null
    /**
     * Defaults to 0 when the key is absent, so a missing status never reads as cancelled.
     */
    val status: Int = 0

    val beginDate: String? = null
    val endDate: String? = null
    val regBeginDate: String? = null
    val regEndDate: String? = null
    val duration: Int? = null

    val location: String? = null
    val locationId: String? = null
    val areaId: String? = null
    val venueId: String? = null
    val venueName: String? = null
    val fieldName: String? = null
    val latitude: Double? = null
    val longitude: Double? = null
    val contactPerson: String? = null
    val contactNumber: String? = null
    val fee: String? = null
    val avgPrice: Double? = null
    val createUser: String? = null
    val teamId: String? = null

    val matchId: String? = null
    val matchName: String? = null
    val matchIcon: String? = null
    val match: MatchBrief? = null
    val roundDescription: String? = null
    val round: Int? = null
    val groupId: String? = null
    val recordMatchId: String? = null

    /**
     * Reading homeTeam or awayTeam before Gson has set it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var homeTeam: ApiTeam
    lateinit var awayTeam: ApiTeam
    val homeTeamId: String? = null
    val awayTeamId: String? = null
    val homeTeamName: String? = null
    val awayTeamName: String? = null
    val homeTeamAlias: String? = null
    val awayTeamAlias: String? = null
    val homeTeamBadge: String? = null
    val awayTeamBadge: String? = null
    val homeClothesColor: String? = null
    val awayClothesColor: String? = null

    val homeScore: Int = -1
    val awayScore: Int = -1
    val homePenalty: Int? = null
    val awayPenalty: Int? = null
    val homePoints: Int? = null
    val awayPoints: Int? = null
    val setPointsManually: Int? = null
    val result: String? = null
    val sections: Int? = null
    val needScore: Int? = null

    val attendCount: Int? = null
    /**
     * The spelling paticipateCount must match the JSON key for Gson to fill it.
     */
    val paticipateCount: Int? = null
    val limitAttendCount: Int? = null
    val signSeq: Int? = null
    val unReadPlayerCount: Int = 0
    val unresponsiveCount: Int? = null
    val applyRecord: Int? = null
    val publicReg: Int? = null
    val pending: Int? = null
    val gameTagValid: Boolean? = null

    /**
     * JvmName renames the getter because a property named isPK would get the JVM getter isPK(),
     * which clashes with the isPK() function below. The same holds for isGroupGame and
     * isChampionGame.
     */
    @get:JvmName("getIsPKValue")
    val isPK: Int? = null
    val pkStatus: Int? = null
    val isTrainingPK: Boolean = false

    @get:JvmName("getIsGroupGameValue")
    val isGroupGame: Int? = null

    @get:JvmName("getIsChampionGameValue")
    val isChampionGame: Int? = null

    /**
     * The getter for relationGame would otherwise be getRelationGame(), which clashes with the
     * function of that name. A missing value stays null here.
     */
    @get:JvmName("getRelationGameValue")
    val relationGame: Int? = null

    val eventMode: Int? = null
    val gameNotBegin: Int? = null
    val gameEnd: Int? = null
    val streamStatusUpdateSeconds: Int? = null
    val liveStatus: LiveStatus? = null
    val liveTechRoomStatus: Int? = null

    /**
     * These lists stay null, not empty, when the JSON omits them.
     */
    val gameEvent: List<GameEvent>? = null
    val gamePlayers: List<GamePlayer>? = null
    val technicalData: List<TechnicalData>? = null

    /** PK state as the headers spell it (same value as pkStatus). */
    val pKStatus: Int?
        get() = pkStatus

    /**
     * Returns the raw flag, null included, so Kotlin callers can write either game.isPK or
     * game.isPK().
     */
    fun isPK(): Int? = isPK

    fun isGroupGame(): Int? = isGroupGame

    fun isChampionGame(): Int? = isChampionGame

    /** 1 when the viewer takes part in the game. */
    fun getRelationGame(): Int = relationGame ?: 0

    /**
     * The match (tournament) the game belongs to, as embedded in the game.
     */
    class MatchBrief {
        /**
         * Filled the same way from the nested match object; its flags are raw Ints with no derived
         * accessors.
         */
        val id: String? = null
        val icon: String? = null
        val unionMatchId: String? = null
        val isBangSaiShi: Int? = null
        val rollCall: Int? = null
        val matchRelation: Int? = null
    }
}
