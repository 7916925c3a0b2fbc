package cn.solnoto.banma.viewmodel

import cn.solnoto.banma.network.RetrofitClient
import cn.solnoto.banma.ui.gamedetail.MatchInfo
import cn.solnoto.banma.ui.gamedetail.MatchStatusData
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException

internal class MatchDetailViewModelFetchMatchDetailClosure(
    private val gameId: String?,
    private val teamId: String?,
    private val viewModel: MatchDetailViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(viewModel) {
            try {
                val response = RetrofitClient.matchApi.getMatchDetail(gameId, teamId)
                if (response.code == 200) {
                    val data = response.messages.data
                    val game = data.game

                    if (game == null) {
                        _uiState.value = MatchDetailViewModel.MatchUiState.Empty
                        return
                    }

                    val ad = data.ad
                    val ad2 = data.ad2

                    // 解析各列表
                    val participatedUsers = data.participatedUsers
                    val paticipatePlayers = data.paticipatePlayers
                    val attendPlayers = data.attendPlayers
                    val absentPlayers = data.absentPlayers
                    val undeterminedPlayers = data.undeterminedPlayers
                    val attendCount = data.livesCount
                    val queuePlayers = data.queuePlayers
                    val rosterOperationAuthInfo = data.rosterOperationAuthInfo
                    val lives = data.lives
                    // --- 关键状态映射：数字转文字按钮 ---
                    val statusText = when (game.status) {
                        0 -> "录入比分"
                        1 -> "进行中"
                        2 -> "已结束"
                        else -> "未知状态"
                    }

                    val typeText = "${game.sportType ?: "足球"} ${game.gameType ?: "8人制"}"

                    // 日期拆分
                    val (startDateFormatted, startTimeFormatted) = formatBeginDate(game.beginDate)
                    // 报名开始和结束（取拆分结果的第二部分）
                    val (_, regBeginFormatted) = formatBeginDate(game.regBeginDate)
                    val (_, regEndFormatted) = formatBeginDate(game.regEndDate)

                    val isHome = isHomeView(teamId, game.homeTeamId)

                    // 处理 relationTeam：null 视为 -1
                    val relationTeamValue = data.relationTeam ?: -1
                    // 关系值大于 49 视为高关联
                    val isRelatedHigh = relationTeamValue > 49

                    val info = MatchInfo(
                        // 基础赛况信息
                        topIconRes = defaultTopIconRes, // 默认占位图
                        matchIconUrl = game.matchIcon,
                        matchName = game.matchName ?: "未知赛事",
                        matchTypeText = typeText,
                        homeTeam = game.homeTeam,
                        awayTeam = game.awayTeam,
                        statusText = statusText,
                        homeJerseyColorUrl = game.homeClothesColor,
                        awayJerseyColorUrl = game.awayClothesColor,
                        homeScore = game.homeScore,
                        awayScore = game.awayScore,
                        homePenalty = game.homePenalty,
                        awayPenalty = game.awayPenalty,
                        isPK = game.isPK ?: 0,
                        isTrainingPK = if (game.isTrainingPK) 1 else 0,
                        needScore = game.needScore ?: 0,
                        result = game.result,
                        isHomeView = isHome,
                        beginTimestamp = dateToTimestamp(game.beginDate),
                        endTimestamp = dateToTimestamp(game.endDate),
                        pkStatus = game.pkStatus ?: 0,
                        isWorkatchHide = game.match?.id != "-1" && !game.match?.id.isNullOrBlank(),
                        relationTeam = relationTeamValue,
                        isRelatedHigh = isRelatedHigh,

                        // 球员名单与状态
                        totalAttendPlayers = attendCount,
                        queuePlayers = queuePlayers,
                        rosterOperationAuthInfo = rosterOperationAuthInfo
                    )

                    val ui = MatchStatusData(
                        vipBannerRes = defaultVipBannerRes,
                        vipBannerUrl = ad?.vipBannerUrl,
                        adJumpUrl = ad?.adJumpUrl,
                        fee = game.fee ?: "免费",
                        date = startDateFormatted,
                        time = startTimeFormatted,
                        format = typeText,
                        regBegin = regBeginFormatted,
                        regEnd = regEndFormatted,
                        venueLocation = game.location ?: "未知地点",
                        venueHint = game.venueName ?: "未知场馆",
                        rulesText = game.intro ?: "",
                        unresponsedCount = game.unresponsiveCount ?: 0,
                        venueLat = game.latitude ?: 0.0,
                        venueLng = game.longitude ?: 0.0,
                        endDateStr = game.endDate
                    )

                    // 商品解析 (从新版 ad2 解析)
                    val products = parseAd2ToProducts(ad2)

                    _uiState.value = MatchDetailViewModel.MatchUiState.Success(
                        info = info,
                        ui = ui,
                        rawMatch = game,
                        products = products,
                        users = participatedUsers,
                        paticipatePlayers = paticipatePlayers,
                        attendPlayers = attendPlayers,
                        absentPlayers = absentPlayers,
                        undeterminedPlayers = undeterminedPlayers,
                        queuePlayers = queuePlayers,
                        lives = lives,
                        rosterOperationAuthInfo = rosterOperationAuthInfo,
                        false,
                        relationTeam = data.relationTeam
                    )

                    // 赛事详情加载成功后，查询保险状态
                    fetchInsuranceStatus(gameId)

                } else {
                    _uiState.value = MatchDetailViewModel.MatchUiState.Error("接口异常：${response.code}")
                }
            } catch (e: HttpException) {
                _uiState.value = MatchDetailViewModel.MatchUiState.Error("网络错误：${e.code()}")
            } catch (e: IOException) {
                _uiState.value = MatchDetailViewModel.MatchUiState.Error("网络连接失败，请检查网络")
            } catch (e: Exception) {
                _uiState.value = MatchDetailViewModel.MatchUiState.Error("加载失败：${e.message ?: ""}")
            }
        }
    }
}
