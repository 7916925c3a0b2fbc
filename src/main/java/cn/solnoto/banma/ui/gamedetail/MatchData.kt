/*
 * Extension helpers on GameInfo decide a game's state from its schedule dates, status and PK
 * fields, and convert it into the BMGameInfoModel used elsewhere. The start and finish checks
 * compare the current time with parsed ISO dates on every call. Because no state is stored, their
 * results change as time passes. The PK, registration and score permissions build on these checks.
 * toBMGameInfoModel copies fields across and fills gaps with placeholder text or zero.
 */
package cn.solnoto.banma.ui.gamedetail

import android.text.TextUtils
import app.common.ext.isValid
import text.StringChecker
import app.util.DateUtils2
import cn.solnoto.bmbase.model.BMGameInfoModel
import java.util.Calendar

/**
 * 是否是主队
 */
fun GameInfo.isHomeTeam(teamId:String?) = homeTeamId == teamId
/**
 * Plain equality, so a null teamId counts as the away team only when awayTeamId is also null; the
 * same holds for isHomeTeam.
 */
fun GameInfo.isAwayTeam(teamId: String?) = awayTeamId == teamId

/**
 * 赛事是否已经开始
 */
fun GameInfo.isStarted(): Boolean = Calendar.getInstance().after(Calendar.getInstance().also {
    // Compares the current time with beginDate afresh on each call; at the exact begin instant
    // after() is false, so the game is not yet started.
    it.time = DateUtils2.parseIsoTime(this.beginDate)
})

/**
 * 赛事是否早于当前时间
 */
fun GameInfo.isFinished(): Boolean = Calendar.getInstance().after(Calendar.getInstance().also {
    // Same comparison as isStarted but against endDate, so a game whose end time has passed is
    // reported finished whatever its status.
    it.time = DateUtils2.parseIsoTime(this.endDate)
})

/**
 * 比赛是否取消
 */
fun GameInfo.isCanceled(): Boolean = this.status < 0

/**
 * PK赛是否过期
 */
fun GameInfo.isOverdue(): Boolean = !this.isCanceled() && this.isStarted() && (this.isPK() == 1 && (this.pkStatus == 0 || this.pkStatus == -2))

/**
 * 赛事报名是否未开始
 */
fun GameInfo.isRegistrationNotStarted(): Boolean = !StringChecker.isEmpty(this.regBeginDate) && DateUtils2.parseIsoTime(this.regBeginDate).time > System.currentTimeMillis()

/**
 * 是否能报名
 */
fun GameInfo.canAttend(): Boolean = this.gameTagValid == true && !this.isCanceled() && !this.isStarted() && !this.isOverdue()

/**
 * 是否能编辑比分
 */
fun GameInfo.canEditScore(): Boolean = (this.isStarted() && !isMatchGame() && !this.isCanceled()) && (this.type == "game" || this.type == "training")
/**
 * Stricter than canEditScore: it also needs both scores still below zero and result to pass
 * isValid, so a game that already has a non-negative score fails here.
 */
fun GameInfo.canAddScore():Boolean = (this.isStarted() && !this.isMatchGame() && !this.isCanceled() && this.awayScore < 0 && this.homeScore < 0 && this.result.isValid()) && (this.type == "game" || this.type == "training" )

/**
 * 是否属于某赛事
 */
fun GameInfo.isMatchGame():Boolean = !TextUtils.isEmpty(matchId)

/**
 * 是否显示PK视图
 */
fun GameInfo.showPKView(teamId:String?) : Boolean{
    // Only PK games (isPK() == 1) can show the view; any other value gives false.
    return if(this.isPK() == 1){
        if(this.pkStatus == null ){
            false
        }else{
            // Shows only when the viewer's team is the away side and the game has not begun. For
            // example, pkStatus 0 on an uncancelled game past beginDate makes isOverdue true, so
            // this returns false.
            this.pkStatus == 0 && !this.isCanceled() && !this.isOverdue() && this.awayTeamId == teamId
        }
    }else{
        false
    }
}

/**
 * 是否是赛事
 */
fun GameInfo.isMatch():Boolean = this.match?.id != "-1" && this.match?.id?.isBlank() == false


/**
 * 转换为BMGameInfoModel
 */
fun GameInfo.toBMGameInfoModel(): BMGameInfoModel {
    // Builds a fresh model on each call. Missing string fields get display placeholders and
    // missing numbers get 0. Counters such as roundCount, pageNum and index are always set to 0
    // rather than copied.
    return BMGameInfoModel().also {
        it.location = location ?: "未知地点"
        it.gameType = gameType ?: "8人制"
        it.beginDate = beginDate
        it.endDate = endDate
        it.areaId = areaId
        it.id = id
        it.createUser = createUser
        it.catalog = catalog
        it.awayClothesColor = this.awayClothesColor
        it.homeClothesColor = homeClothesColor
        it.type = this.type
        it.sportType = sportType ?: "足球"
        it.matchIcon = this.matchIcon
        it.roundDescription = this.roundDescription
        it.name = this.name
        it.venueId = this.venueId
        it.venueName = this.venueName ?: "未知场馆"
        it.awayTeamName = this.awayTeamName ?: "客队"
        it.homeTeamName = this.homeTeamName ?: "主队"
        it.awayTeamId = this.awayTeamId
        it.homeTeamId = this.homeTeamId
        it.teamId = this.teamId
        it.remark = this.intro ?: "暂无赛事简介"
        it.matchId = this.matchId
        it.matchName = this.matchName ?: "未知赛事"
        it.regEndDate = this.regEndDate ?: "报名截止"
        it.regBeginDate = this.regBeginDate ?: "立即报名"
        it.homeTeamAlias = this.homeTeamAlias
        it.awayTeamAlias = this.awayTeamAlias
        it.result = this.result
        it.costDesc = this.fee ?: "免费"
        // Falls back to the nested team object's badge when the flat badge field is null; the home
        // badge below does the same.
        it.awayTeamBadge = this.awayTeamBadge ?: this.awayTeam.badge
        it.homeTeamBadge = this.homeTeamBadge ?: this.homeTeam.badge
        it.venueContact = this.contactPerson
        it.contactNumber = this.contactNumber
        it.mlFieldName = this.fieldName
        it.locationId = this.locationId
        it.groupId = this.groupId
        // gameHomeName and gameAwayName repeat the team-name fallbacks above, while mlAddress
        // below takes location without a placeholder, so it can stay null.
        it.gameHomeName = this.homeTeamName?:"主队"
        it.gameAwayName = this.awayTeamName?:"客队"
        it.mlAddress = this.location
        it.recordMatchId = this.recordMatchId
        it.homeScore = this.homeScore
        it.homePenalty = this.homePenalty ?: 0
        // Prefers attendCount, then paticipateCount, then 0; for example, attendCount null and
        // paticipateCount 5 gives 5.
        it.attendCount = this.attendCount ?: this.paticipateCount ?: 0
        it.duration = this.duration ?: 0
        it.awayScore = this.awayScore
        it.awayPenalty = this.awayPenalty ?: 0
        it.relationGame = this.relationGame ?: 0
        it.signSeq = this.signSeq ?: 0
        it.signSeqCount = 0
        it.isGroupGame = this.isGroupGame() ?: 0
        it.knockoutRound = 0
        it.unReadPlayerCount = this.unReadPlayerCount
        it.status = this.status
        it.absentCount = 0
        it.limitAttendCount = this.limitAttendCount ?: 0
        // avgPrice is converted to Float, with 0f when it is absent.
        it.avgPrice = this.avgPrice?.toFloat() ?: 0f
        it.applyRecord = this.applyRecord ?: 0
        it.latitude = this.latitude ?: 0.0
        it.longitude = this.longitude ?: 0.0
        it.roundCount = 0
        it.knockoutRoundCount = 0
        it.round = this.round ?: 0
        it.tempIndex = 0
        it.homePoints = this.homePoints ?: 0
        it.awayPoints = this.awayPoints ?: 0
        it.setPointsManually = this.setPointsManually ?:0
        it.publicReg = this.publicReg ?:0
        it.pending = this.pending ?:0
        it.count = 0
        it.pageSize = 0
        it.pageNum = 0
        it.inBracketIndex = 0
        it.streamStatusUpdateSeconds = this.streamStatusUpdateSeconds ?: 0
        it.gameNotBegin = this.gameNotBegin ?: 0
        it.roundReverse = 0
        it.index = 0
        it.gameEnd = this.gameEnd ?: 0
        it.isChampionGame = this.isChampionGame() ?: 0
        it.hotGame = 0
        it.sections = this.sections ?: 0
        it.matchStatsEnabled = 0
        it.isPK = this.isPK()?:0
        it.pkStatus = this.pkStatus ?: 0
        it.eventMode = this.eventMode ?: 0
        it.record = 0
        it.homeItemType = 0
        // Nested teams and events go through their own convertors, while players starts empty and
        // is not copied from the source.
        it.homeTeam = TeamConvertor.apiTeamToBMTeam(homeTeam)
        it.awayTeam = TeamConvertor.apiTeamToBMTeam(awayTeam)
        it.gameEvent = GameEventConvertor.gameEventsToBMEvents(gameEvent)
        it.players = emptyList()
        it.technicalData = this.technicalData
    }
}

/** A loaded game that is not cancelled: its section tabs are shown. */
fun isGameValid(gameInfo: GameInfo?): Boolean = gameInfo != null && !gameInfo.isCanceled()
