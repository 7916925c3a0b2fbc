package cn.solnoto.banma.ui.gamedetail

import android.app.Activity
import android.content.Intent

import kotlin.jvm.internal.Ref as k1_2
import cn.solnoto.banma.viewmodel.MatchDetailViewModel
import cn.solnoto.banma.widget.MatchResponseDialogFragment
import cn.solnoto.bmbase.model.BMBaseResponse

import com.android.volley.Response
import com.android.volley.VolleyError

import java.util.HashMap

import androidx.compose.runtime.MutableState
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.net.RequestManager
import app.net.ServerConfig
import app.util.AccountManager
import app.util.AnalyticsTracker
import app.util.BMBaseRouter
import util.ToastUtil

private fun cancelGame(activity: MatchDetailActivity?, teamId: String?, gameId: String?) {
    val url = ServerConfig.getInstance(activity).getContentUrl() + "CancelBMGame.json"

    val params = HashMap<String, String?>()
    params["passport"] = AccountManager.getInstance().getSessionValue().id
    params["homeTeamId"] = teamId
    params["gameId"] = gameId
    // Status -1 marks a cancel; deleteGame posts to the same endpoint with -2, so the status value
    // alone decides the action.
    params["status"] = "-1"

    // Errors are ignored here, so a failed cancel gives the user no message and sends no update
    // broadcasts.
    RequestManager.getInstance().post(url, params, BMBaseResponse::class.java,
        Response.Listener { bmBaseResponse: BMBaseResponse? ->
            if (activity != null) {
                val lbm = LocalBroadcastManager.getInstance(activity)
                // These three broadcasts let the game detail, team detail and team game list
                // screens refresh after a cancel.
                lbm.sendBroadcast(Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"))
                lbm.sendBroadcast(Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"))
                lbm.sendBroadcast(Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"))
            }
        }, Response.ErrorListener { })
}

private fun checkPkStatusAndShowDialog(
    teamId: String?,
    dialogRef: k1_2.ObjectRef<MatchResponseDialogFragment>,
    gameRef: MutableState<GameInfo>,
    activity: MatchDetailActivity?,
    model: MatchDetailViewModel,
    gameId: String?,
    fragmentRef: MutableState<androidx.fragment.app.FragmentActivity>,
    gameInfo: GameInfo?,
    matchInfo: MatchInfo?,
    fragment: androidx.fragment.app.FragmentActivity
) {
    // With no game or match data there is nothing to decide, so no dialog is shown.
    if (gameInfo == null) return
    if (matchInfo == null) return

    val isHomeTeam = teamId == gameInfo.homeTeam.teamId
    // 关系值高于80视为管理员
    val isAdmin = matchInfo.relationTeam > 80
    System.currentTimeMillis()

    // 只有PK赛需要弹出确认弹窗
    if (gameInfo.isPK == 1) {
        // pKStatus branches: 0 picks dialog 4 or 2 by side, timing and admin rights; -1 shows
        // dialog 3 only to the home team; -2 shows dialog 5 only to the other team. Any other
        // value shows nothing.
        when (gameInfo.pKStatus) {
            // 约战：0
            0 -> {
                if (isHomeTeam) {        // 1. 发起方
                    if (isStarted(gameInfo) || isFinished(gameInfo)) {
                        showMatchResponseDialog(
                            dialogRef,
                            teamId,
                            gameRef,
                            activity,
                            model,
                            gameId,
                            fragmentRef,
                            4
                        )
                    }
                } else { // 2. 被邀请方
                    // Before the game starts, only an admin of the invited team may answer; others
                    // get a notice instead of the dialog.
                    if (!isStarted(gameInfo)) {
                        if (isAdmin) {
                            showMatchResponseDialog(
                                dialogRef,
                                teamId,
                                gameRef,
                                activity,
                                model,
                                gameId,
                                fragmentRef,
                                2
                            )
                        } else {
                            ToastUtil.show("只有管理员可操作约战")
                        }
                    } else if (isStarted(gameInfo) || isFinished(gameInfo)) {   // 赛事已开始或已结束
                        showMatchResponseDialog(
                            dialogRef,
                            teamId,
                            gameRef,
                            activity,
                            model,
                            gameId,
                            fragmentRef,
                            4
                        )
                    }
                }
            }

            // 约战：-1
            -1 -> {
                if (isHomeTeam) {        // 1. 发起方
                    showMatchResponseDialog(
                        dialogRef,
                        teamId,
                        gameRef,
                        activity,
                        model,
                        gameId,
                        fragmentRef,
                        3)
                }
            }

            // 约战：-2
            -2 -> {
                if (!isHomeTeam) {
                    showMatchResponseDialog(
                        dialogRef,
                        teamId,
                        gameRef,
                        activity,
                        model,
                        gameId,
                        fragmentRef,
                        5
                    )
                }
            }
        }
    }
}

private fun deleteGame(activity: MatchDetailActivity?, teamId: String?, gameId: String?) {
    val url = ServerConfig.getInstance(activity).getContentUrl() + "CancelBMGame.json"

    val params = HashMap<String, String?>()
    params["passport"] = AccountManager.getInstance().getSessionValue().id
    params["homeTeamId"] = teamId
    params["gameId"] = gameId
    params["status"] = "-2"

    RequestManager.getInstance().post(url, params, BMBaseResponse::class.java,
        Response.Listener { bmBaseResponse: BMBaseResponse? ->
            //删除比赛、关闭详情页
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
            // The listener dereferences activity with !!, so a null activity throws here after the
            // broadcasts above are skipped; cancelGame instead guards the whole block.
            val lbm = LocalBroadcastManager.getInstance(activity!!)
            lbm.sendBroadcast(Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"))
            lbm.sendBroadcast(Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"))
            AnalyticsTracker.onEvent("game_delete")
        }, Response.ErrorListener { volleyError: VolleyError -> ToastUtil.show(volleyError.message) })
}

private fun getDialogMessage(dialogType: Int, gameInfo: GameInfo, isAdmin: Boolean) = when (dialogType) {
    2 -> "向球队发来约战邀请"
    3 -> "拒绝应战，约战不成功"
    4 -> if (isAdmin) "未响应，活动结束" else "发起约战，是否参与？"
    // For an admin, dialog 5 has an empty message.
    5 -> if (isAdmin) "" else "未响应，活动结束"
    else -> "约战状态更新"
}

fun goAddScore(gameId: String, teamId: String, gameInfo: GameInfo) {
    val homeScore: Int = gameInfo.homeScore
    val awayScore: Int = gameInfo.awayScore
    // Missing penalties and isPK default to 0 and missing badges to an empty string, so the score
    // screen always gets non-null values.
    val homePenalty: Int = gameInfo.homePenalty ?: 0
    val awayPenalty: Int = gameInfo.awayPenalty ?: 0
    val isPK: Int = gameInfo.isPK ?: 0
    val homeTeamName = gameInfo.homeTeam.teamName
    val awayTeamName = gameInfo.awayTeam.teamName
    val isHomeTeam = teamId == gameInfo.homeTeam.teamId
    val homeTeamBadge = gameInfo.homeTeam.badge ?: ""
    val awayTeamBadge = gameInfo.awayTeam.badge ?: ""
    BMBaseRouter.BMGameScoreActivityForResult(
        gameId,
        teamId,
        !isHomeTeam,
        homeScore,
        awayScore,
        homePenalty,
        awayPenalty,
        homeTeamBadge,
        awayTeamBadge,
        homeTeamName,
        awayTeamName,
        gameInfo.isTrainingPK,
        isPK,
        null,
        0,
        0
    )
}
