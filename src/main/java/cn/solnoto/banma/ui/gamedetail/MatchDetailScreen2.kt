/*
 * Holds the top-level helpers behind the game detail screen. They cover server calls that cancel,
 * delete or clear a game's score, the PK challenge response dialog, the title-bar "more" popup
 * menu and the insurance reminder check, plus thin read/write wrappers over Compose state.
 * initPopupWindow builds the menu, sets each button's selected flag and wires it to showEditView,
 * showCancelDialog, showAddScoreDialog, showDeleteGameDialog, updateGameScore or onDockCopyClick.
 * The menu listeners use the game captured when the menu was built, while those helpers reread the
 * shared MutableState when clicked. checkPkStatusAndShowDialog picks a dialog type from PK status
 * and side. showMatchResponseDialog turns that type into a message and action handlers. After a
 * server call succeeds, local broadcasts tell other screens to reload.
 */
package cn.solnoto.banma.ui.gamedetail

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentManager
import java.util.concurrent.atomic.AtomicReference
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
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.View
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import cn.solnoto.banma.home.R
import cn.solnoto.banma.model.InsuranceStatusModel
import cn.solnoto.banma.ui.insurance.DateValidator
import com.tendcloud.tenddata.TalkingDataSDK
import java.text.ParseException
import java.text.SimpleDateFormat
import androidx.compose.runtime.State
import app.common.StringUtils

/**
 * Asks the server to mark the game cancelled. It posts the session passport, home team id and game
 * id to CancelBMGame.json. On success it sends three local update broadcasts, so the game detail,
 * team detail and team game list can reload. With a null activity nothing is broadcast. Errors are
 * ignored, and the response body is not inspected, so any parsed reply counts as success.
 */
internal fun cancelGame(activity: MatchDetailActivity?, teamId: String?, gameId: String?) {
    val url = ServerConfig.getInstance(activity).getContentUrl() + "CancelBMGame.json"

    val params = HashMap<String, String?>()
    params["passport"] = AccountManager.getInstance().getSessionValue().id
    params["homeTeamId"] = teamId
    params["gameId"] = gameId
    // Status "-1" is what separates cancelling from deleteGame, which posts to the same endpoint
    // with "-2".
    params["status"] = "-1"

    RequestManager.getInstance().post(url, params, BMBaseResponse::class.java,
        Response.Listener { bmBaseResponse: BMBaseResponse? ->
            if (activity != null) {
                val lbm = LocalBroadcastManager.getInstance(activity)
                lbm.sendBroadcast(Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"))
                lbm.sendBroadcast(Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"))
                lbm.sendBroadcast(Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"))
            }
        }, Response.ErrorListener { })
}

/**
 * Decides which PK response dialog, if any, the current team sees, and returns early without game
 * or match data. Only games with isPK == 1 are considered. The dialog type depends on pKStatus and
 * on whether teamId is the home team. Status 0 gives the home side type 4 once started or
 * finished. It gives the invited side type 2 before start (admins only) and type 4 after. Status
 * -1 gives the home side type 3, status -2 gives the invited side type 5, and any other status
 * shows nothing.
 */
internal fun checkPkStatusAndShowDialog(
    teamId: String?,
    dialogRef: AtomicReference<MatchResponseDialogFragment?>,
    gameRef: MutableState<GameInfo?>,
    activity: MatchDetailActivity?,
    model: MatchDetailViewModel,
    gameId: String?,
    fragmentRef: MutableState<FragmentManager>,
    gameInfo: GameInfo?,
    matchInfo: MatchInfo?,
    fragment: FragmentManager
) {
    if (gameInfo == null) return
    if (matchInfo == null) return

    // The home team is the side that sent the challenge; any other teamId takes the invited-side
    // branch.
    val isHomeTeam = teamId == gameInfo.homeTeam.teamId
    // 关系值高于80视为管理员
    val isAdmin = matchInfo.relationTeam > 80
    System.currentTimeMillis()

    // 只有PK赛需要弹出确认弹窗
    if (gameInfo.isPK == 1) {
        when (gameInfo.pKStatus) {
            // 约战：0
            0 -> {
                if (isHomeTeam) {        // 1. 发起方
                    // While the status is still 0, the sender sees type 4 only once the game has
                    // started or finished; before that the sender gets no dialog.
                    if (gameInfo.isStarted() || gameInfo.isFinished()) {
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
                    // Before the start, only an admin of the invited team can answer the
                    // invitation through type 2; anyone else just gets a toast.
                    if (!gameInfo.isStarted()) {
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
                    } else if (gameInfo.isStarted() || gameInfo.isFinished()) {   // 赛事已开始或已结束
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
                // Status -1 is reported only to the home side, through type 3, whose message says
                // the challenge was refused.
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
                // Status -2 shows type 5 to the invited side only; the home side sees nothing.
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

/**
 * Deletes the game through the same endpoint as cancelGame, but with status "-2". On success it
 * sets RESULT_OK and finishes the detail screen. It then broadcasts team detail and team game list
 * updates and logs game_delete. Unlike cancelGame, it sends no game detail broadcast. Errors show
 * the Volley message as a toast.
 */
internal fun deleteGame(activity: MatchDetailActivity?, teamId: String?, gameId: String?) {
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
            // This path needs a non-null activity to complete, since the activity is asserted
            // here.
            val lbm = LocalBroadcastManager.getInstance(activity!!)
            lbm.sendBroadcast(Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"))
            lbm.sendBroadcast(Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"))
            AnalyticsTracker.onEvent("game_delete")
        }, Response.ErrorListener { volleyError: VolleyError -> ToastUtil.show(volleyError.message) })
}

/**
 * Maps a dialog type from checkPkStatusAndShowDialog to the message text for
 * MatchResponseDialogFragment. Types 4 and 5 switch their text on the flag.
 * showMatchResponseDialog passes its isFromHome value as that flag. So for type 4 the home side
 * gets the no-response text and the invited side gets the join question. Any unlisted type, for
 * example 1, falls back to the generic status-updated text.
 */
internal fun getDialogMessage(dialogType: Int, gameInfo: GameInfo, isAdmin: Boolean) = when (dialogType) {
    2 -> "向球队发来约战邀请"
    3 -> "拒绝应战，约战不成功"
    4 -> if (isAdmin) "未响应，活动结束" else "发起约战，是否参与？"
    5 -> if (isAdmin) "" else "未响应，活动结束"
    else -> "约战状态更新"
}

/**
 * Opens the generic score entry screen, seeded with the current scores, penalties, names and
 * badges. showAddScoreDialog uses it for football, basketball and any other sport. Null penalties
 * and a null PK flag become 0, and null badges become empty text, so the router always gets
 * concrete values. The third argument is true when teamId is not the home team's id.
 */
fun goAddScore(gameId: String?, teamId: String?, gameInfo: GameInfo) {
    val homeScore: Int = gameInfo.homeScore
    val awayScore: Int = gameInfo.awayScore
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

/**
 * Sends the request behind the menu's unscore button: a GET to UpdateBMGameScore.json with
 * needScore=0. Game id, passport and team id are appended to the query string without URL
 * encoding, so they are expected to be plain tokens. The reply is parsed as Any and is not
 * examined. Success and failure go to onUpdateGameScoreSuccess and onUpdateGameScoreError.
 */
internal fun updateGameScore(
    gameId: String,
    teamId: String,
    mWindow: PopupWindow,
    activity: MatchDetailActivity,
    teamViewModel: MatchDetailViewModel,
    v: View
) {
    val sb = StringBuilder(ServerConfig.getInstance().getContentUrl())
    val requestUrl = sb.append("UpdateBMGameScore.json?gameId=")
        .append(gameId)
        .append("&passport=")
        .append(AccountManager.getInstance().getSessionValue().id)
        .append("&teamId=")
        .append(teamId)
        .append("&needScore=0")
    RequestManager.getInstance().get(
        requestUrl.toString(),
        Any::class.java,
        Response.Listener<Any> { response ->
            onUpdateGameScoreSuccess(mWindow, activity, teamViewModel, gameId, teamId, response)
        },
        Response.ErrorListener { error ->
            onUpdateGameScoreError(error)
        }
    )
}

/**
 * Closes the menu and broadcasts a team game list update. It then refetches this game in the view
 * model so the detail screen shows the server's updated score.
 */
internal fun onUpdateGameScoreSuccess(
    mWindow: PopupWindow,
    activity: MatchDetailActivity,
    teamViewModel: MatchDetailViewModel,
    gameId: String,
    teamId: String,
    response: Any?
) {
    mWindow.dismiss()
    LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"))
    teamViewModel.fetchMatchDetail(gameId, teamId)
}

/**
 * Only shows the Volley message as a toast; nothing is retried and the menu stays open.
 */
internal fun onUpdateGameScoreError(error: VolleyError) {
    ToastUtil.show(error.message)
}

/**
 * Handles the copy button. It closes the menu, logs the click and opens the create screen
 * prefilled from this game's id and type. An empty id, which initPopupWindow passes when gameId is
 * null, only shows a guest-state toast. The game state must hold a value here, since its type is
 * asserted non-null.
 */
internal fun onDockCopyClick(
    mWindow: PopupWindow,
    gameId: String,
    teamId: String,
    activity: MatchDetailActivity,
    gameInfo: MutableState<GameInfo?>,
    v: View
) {
    mWindow.dismiss()
    AnalyticsTracker.onEvent("Page-event-Click", "Dock_copy")
    if (!StringUtils.isEmpty(gameId)) {
        BMBaseRouter.BMCreateGAActivity(gameId, null, readGameInfo(gameInfo)!!.type, teamId, activity)
    } else {
        ToastUtil.show("当前是游客状态")
    }
}

/**
 * These wrappers only return or assign .value. Reading through them inside a composable still
 * subscribes to that state, and writing still triggers recomposition of its readers, just as
 * direct access would.
 */
internal fun readMatchUiState(state: State<MatchDetailViewModel.MatchUiState>): MatchDetailViewModel.MatchUiState {
    return state.value
}

internal fun readUpdateStatusResult(state: State<MatchDetailViewModel.UpdateStatusResult?>): MatchDetailViewModel.UpdateStatusResult? {
    return state.value
}

internal fun readAutoRemind(state: MutableState<Boolean>): Boolean {
    return state.value
}

internal fun writeAutoRemind(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readRemindEnabled(state: MutableState<Boolean>): Boolean {
    return state.value
}

internal fun writeRemindEnabled(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readRemindShown(state: MutableState<Boolean>): Boolean {
    return state.value
}

internal fun writeRemindShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readBeginTime(state: MutableState<Long>): Long {
    return state.value
}

internal fun writeBeginTime(state: MutableState<Long>, value: Long) {
    state.value = value
}

internal fun readPickerVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

internal fun writePickerVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readText(state: MutableState<String>): String {
    return state.value
}

internal fun writeText(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun readHostActivity(state: MutableState<androidx.fragment.app.FragmentActivity>): androidx.fragment.app.FragmentActivity {
    return state.value
}

internal fun readDialogVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

internal fun writeDialogVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readGameInfo(state: MutableState<GameInfo?>): GameInfo? {
    return state.value
}

internal fun writeGameInfo(state: MutableState<GameInfo?>, value: GameInfo?) {
    state.value = value
}

internal fun readEditVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

internal fun writeEditVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readMatchInfo(state: MutableState<MatchInfo?>): MatchInfo? {
    return state.value
}

internal fun writeMatchInfo(state: MutableState<MatchInfo?>, value: MatchInfo?) {
    state.value = value
}

internal fun readSubmitting(state: MutableState<Boolean>): Boolean {
    return state.value
}

internal fun writeSubmitting(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readPendingAction(state: MutableState<() -> Unit>): () -> Unit {
    return state.value
}

internal fun writePendingAction(state: MutableState<() -> Unit>, value: () -> Unit) {
    state.value = value
}

internal fun readMenuVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

internal fun writeMenuVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readSheetVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

internal fun writeSheetVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readLoading(state: MutableState<Boolean>): Boolean {
    return state.value
}

internal fun writeLoading(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readInsuranceStatus(InsuranceStatus: State<InsuranceStatusModel?>): InsuranceStatusModel? {
    return InsuranceStatus.value
}

internal fun readSectionState(state: MutableState<SectionState>): SectionState {
    return state.value
}

internal fun writeSectionState(state: MutableState<SectionState>, value: SectionState) {
    state.value = value
}

/**
 * Converts the begin date text to epoch milliseconds using the caller's formatter, so its pattern
 * and time zone decide the result. Null text, a ParseException and a null parse result all give 0,
 * so callers must treat 0 as "no date". Other exceptions are not caught.
 */
internal fun parseBeginDate(formatter: SimpleDateFormat, beginDate: String?): Long {
    if (beginDate == null) {
        return 0L
    }
    return try {
        formatter.parse(beginDate)?.time ?: 0L
    } catch (e: ParseException) {
        0L
    }
}

/**
 * Sets the popup background, if one is given, and changes the activity window's alpha. An alpha of
 * exactly 1.0 clears the dim-behind flag, and any other value sets it. initPopupWindow passes 0.4
 * when the menu opens, and the dismiss listener passes 1.0 to restore the page. A null activity
 * window skips every change.
 */
internal fun setPopupWindowBackground(
    activity: MatchDetailActivity,
    window: PopupWindow,
    drawable: Drawable?,
    minAlpha: Float
) {
    // A null drawable leaves the current background as it is, which the dismiss listener relies
    // on.
    drawable?.let(window::setBackgroundDrawable)
    var layoutParams = activity.getWindow()?.getAttributes()
    layoutParams?.alpha = minAlpha
    // 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND
    if (minAlpha == 1.0f) {
        activity.getWindow()?.clearFlags(2)
    } else {
        activity.getWindow()?.addFlags(2)
    }
    // The attributes must be written back after the flag change for the new alpha to take effect;
    // editing the returned LayoutParams alone does not update the window.
    activity.getWindow()?.setAttributes(layoutParams)
}

/**
 * Decides whether to show the insurance reminder. The checks run in order. The reminder must be
 * enabled. Insurance status and a game with a non-empty begin date must be loaded. gameSkip and
 * monthSkip must be non-empty. DateValidator must accept the insurance game's begin date. Both
 * skip values must be exactly "0", and the game relation must be 1. The first failing check
 * returns false; for example, gameSkip "1" with monthSkip "0" stops at the skip comparison.
 */
internal fun shouldShowInsuranceRemind(
    remindEnabled: MutableState<Boolean>,
    gameInfo: MutableState<GameInfo?>,
    InsuranceStatus: InsuranceStatusModel?
): Boolean {
    if (!readRemindEnabled(remindEnabled)) {
        return false
    }
    if ((InsuranceStatus == null || readGameInfo(gameInfo) == null || StringUtils.isEmpty(readGameInfo(gameInfo)!!.beginDate)) ||
        StringUtils.isEmpty(InsuranceStatus.gameSkip) || StringUtils.isEmpty(InsuranceStatus.monthSkip)) {
        return false
    }
    // This date comes from the insurance model's own game, not from the screen's game state
    // checked above, and that game is asserted non-null.
    val beginDate: String = InsuranceStatus.game!!.getBeginDate()
    if (!DateValidator.checkDateTime(beginDate)) {
        return false
    }

    if ("0" != InsuranceStatus.gameSkip || "0" != InsuranceStatus.monthSkip) {
        return false
    }
    return readGameInfo(gameInfo)!!.getRelationGame() == 1
}

/**
 * Routes score entry by sport type. Table tennis and badminton both open the badminton score
 * screen with the game converted to BMGameInfoModel. Football and basketball use goAddScore.
 * requestCode reaches only the badminton route. Nothing happens while the game state is empty.
 */
internal fun showAddScoreDialog(
    requestCode: Int,
    gameInfo: MutableState<GameInfo?>,
    gameId: String,
    teamId: String
) {
    if (readGameInfo(gameInfo) != null) {
        when (readGameInfo(gameInfo)?.sportType) {
            "乒乓球" -> {
                BMBaseRouter.BMimputMatchBadmintonScoreActivityForResult(readGameInfo(gameInfo)!!.toBMGameInfoModel(), false, requestCode)
                return
            }
            "羽毛球" -> {
                BMBaseRouter.BMimputMatchBadmintonScoreActivityForResult(readGameInfo(gameInfo)!!.toBMGameInfoModel(), false, requestCode)
                return
            }
            "足球" -> {
                goAddScore(gameId, teamId, readGameInfo(gameInfo)!!)
                return
            }
            "篮球" -> {
                goAddScore(gameId, teamId, readGameInfo(gameInfo)!!)
                return
            }
        }
        // Any sport type not matched above, null included, also uses the generic score screen.
        goAddScore(gameId, teamId, readGameInfo(gameInfo)!!)
    }
}

/**
 * Asks for confirmation before cancelling. Confirming starts the async cancel request and logs two
 * events without waiting for the reply. The TalkingData event name is a page prefix plus
 * "_cancel": type "training" gives "trainingdetail_cancel", and any type other than game or
 * training, null included, gives "campaigndetail_cancel". isPK is read from the state at click
 * time and becomes the text "null" when no game is loaded.
 */
internal fun showCancelDialog(
    activity: MatchDetailActivity,
    teamId: String,
    gameId: String,
    gameInfo: MutableState<GameInfo?>
) {
    val dialog: AlertDialog = AlertDialog.Builder(activity).setTitle("确认取消")
        .setPositiveButton("确认", DialogInterface.OnClickListener { dialog, which ->
            cancelGame(activity, teamId, gameId)
            val str = if (readGameInfo(gameInfo)?.type == "game") {
                "gamedetail"
            } else {
                if (readGameInfo(gameInfo)?.type == "training") "trainingdetail" else "campaigndetail"
            }
            val hashMap = HashMap<String, String>()
            hashMap.put("isPK", readGameInfo(gameInfo)?.isPK().toString())
            TalkingDataSDK.onEvent(activity, "${str}_cancel", hashMap)
            AnalyticsTracker.onEvent("game_cancel")
        })
        .setNegativeButton("放弃", null)
        .create()
    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
}

/**
 * Asks for confirmation before deleteGame. Only the positive button acts, and a successful delete
 * closes the detail screen itself.
 */
internal fun showDeleteGameDialog(activity: MatchDetailActivity, teamId: String, gameId: String) {
    val dialog: AlertDialog = AlertDialog.Builder(activity).setTitle("比赛删除后不能恢复")
        .setPositiveButton("确认", DialogInterface.OnClickListener { dialog, which ->
            deleteGame(activity, teamId, gameId)
        })
        .setNegativeButton("放弃", null)
        .create()
    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
}

/**
 * Opens the matching create screen for editing. Activity and training types have their own
 * screens. Every other type goes to the game editor with match, opponent, clothes colors and sport
 * type. Afterwards it logs an edit event named the same way as in showCancelDialog, for example
 * "gamedetail_edit", plus game_edit. The game state must be non-null, since it is asserted.
 */
internal fun showEditView(
    gameId: String,
    teamId: String,
    activity: MatchDetailActivity,
    gameInfo: MutableState<GameInfo?>
) {
    readGameInfo(gameInfo)!!.let { info ->
        if (info.type == "activity") {
            BMBaseRouter.BMCreateActivityActivity(teamId, gameId)
        } else if (info.type == "training") {
            BMBaseRouter.BMCreateTrainingActivity(teamId, gameId, info.sportType)
        } else {
            // The PK switch opens on only when both values are 1; for example, a PK game whose
            // pkStatus is 0 opens with PK off.
            val pkEnabled = info.isPK() == 1 && info.pkStatus == 1
            val homeClothesColor = info.homeClothesColor
            val awayClothesColor = info.awayClothesColor
            val matchId = info.matchId
            val awayTeamId = info.awayTeamId
            val matchName = info.matchName
            val sportType = info.sportType
            BMBaseRouter.BMCreateGameActivity(
                teamId,
                gameId,
                matchId,
                awayTeamId,
                homeClothesColor,
                awayClothesColor,
                matchName,
                sportType,
                info.sportType,
                pkEnabled
            )
        }
        val str = if (info.type == "game") {
            "gamedetail"
        } else {
            if (info.type == "training") "trainingdetail" else "campaigndetail"
        }
        val hashMap = HashMap<String, String>()
        hashMap.put("isPK", info.isPK().toString())
        TalkingDataSDK.onEvent(activity, "${str}_edit", hashMap)
    }
    AnalyticsTracker.onEvent("game_edit")
}

/**
 * Builds the response dialog of a PK game for the other side and shows it, unless one is already
 * visible. The dialog is kept in dialogRef so its actions can dismiss it.
 */
internal fun showMatchResponseDialog(
    dialogRef: AtomicReference<MatchResponseDialogFragment?>,
    teamId: String?,
    gameRef: MutableState<GameInfo?>,
    activity: MatchDetailActivity?,
    model: MatchDetailViewModel,
    gameId: String?,
    fragmentRef: MutableState<FragmentManager>,
    dialogType: Int
) {
    // A dialog that is already visible blocks a second one, so repeated calls do nothing while it
    // is up; a dismissed dialog gets replaced.
    if (dialogRef.get()?.isVisible == true) return
    val gameInfo = gameRef.value ?: return
    val isFromHome = teamId == gameInfo.homeTeamId
    // Logo and name come from the opposite side.
    val logoUrl = if (isFromHome) gameInfo.awayTeam.badge else gameInfo.homeTeam.badge
    val teamName = if (isFromHome) gameInfo.awayTeam.teamName else gameInfo.homeTeam.teamName
    // The message comes from getDialogMessage with isFromHome as its flag; for example, type 4
    // from the home side yields the no-response text.
    val dialog = MatchResponseDialogFragment.newInstance(logoUrl, teamName, getDialogMessage(dialogType, gameInfo, isFromHome), dialogType)
    // The dialog is stored before it is shown, so the visibility check at the top sees this
    // instance on the next call.
    dialogRef.set(dialog)
    dialog.setOnDialogActionListener(object : MatchResponseDialogFragment.OnDialogActionListener {
        override fun onSimpleAcceptClick() {
            dialog.dismiss()
            // Accepting opens the accept-invite screen for a result, with the home team id,
            // opponent name and begin date; the request code 219 is passed as is.
            BMBaseRouter.BMCompleteAcceptInviteActivityForResult(null, teamId, gameInfo.homeTeamId, gameId, gameInfo.awayTeam.teamName, gameInfo.beginDate, null, 219)
        }
        override fun onSimpleRejectClick() {
            dialog.dismiss()
            model.updateGameInviteStatus(gameId, teamId)
        }
        override fun onSendInvitationClick() {}
        override fun onCancelInvitationClick() {}
        override fun onNormalProceedClick() {
            dialog.dismiss()
            if (isFromHome) {
                model.doHomeRescueAction(gameId, gameInfo.homeTeam.teamId, false)
            } else {
                model.doAwayRescueAction(gameId, teamId, gameInfo.awayTeam.teamId, true)
            }
        }
        override fun onChangeOpponentClick() {
            dialog.dismiss()
            BMBaseRouter.CreateGameActivity(teamId, gameId, gameInfo.awayTeamId)
        }
        override fun onActivityCancelClick() {
            dialog.dismiss()
            // Cancelling the activity uses the same home rescue call as the home side's proceed,
            // but with true; onCancelActivityClick below does exactly the same.
            model.doHomeRescueAction(gameId, gameInfo.homeTeam.teamId, true)
        }
        override fun onEditOpponentClick() { onChangeOpponentClick() }
        // Unlike the other actions, the convert actions do not dismiss the dialog.
        // onChangeToTrainingClick reuses this path, and the sport type is passed empty.
        override fun onConvertToTrainingClick() {
            BMBaseRouter.BMCreateTrainingActivity(teamId, gameId, "")
        }
        override fun onChangeToTrainingClick() {
            onConvertToTrainingClick()
        }
        override fun onCancelActivityClick() {
            dialog.dismiss()
            model.doHomeRescueAction(gameId, gameInfo.homeTeam.teamId, true)
        }
        // Cancelling closes the whole detail screen, not just the dialog.
        override fun onCancelClick() {
            dialog.dismiss()
            activity?.finish()
        }
    })
    // Back and outside taps don't close it; one of the actions must.
    dialog.isCancelable = false
    // Shown with the FragmentManager held in fragmentRef at this moment, under a fixed tag.
    dialog.show(fragmentRef.value, "MatchResponseDialog")
}

/**
 * The "more" menu of the title bar (game_popup_action_view): edit, cancel, drop score, enter
 * score, delete and copy. A selected button may act; an unselected one explains why not.
 */
internal fun initPopupWindow(
    mIsMaster: AtomicReference<Boolean?>,
    mCanEdit: AtomicReference<Boolean?>,
    mIsOverdue: AtomicReference<Boolean?>,
    mCanCancelGame: AtomicReference<Boolean?>,
    teamId: String?,
    activity: MatchDetailActivity,
    mBtnChange: AtomicReference<TextView?>,
    mBtnCancel: AtomicReference<TextView?>,
    mBtnUnscore: AtomicReference<TextView?>,
    mBtnAddScore: AtomicReference<TextView?>,
    mBtnDeleteGame: AtomicReference<TextView?>,
    mBtnCopyGame: AtomicReference<TextView?>,
    gameInfo: MutableState<GameInfo?>,
    matchInfo: MutableState<MatchInfo?>,
    gameId: String?,
    viewModel: MatchDetailViewModel,
    requestCode: Int
): PopupWindow {
    // Inflated without a parent, so the root's layout params are ignored and the window is sized
    // to wrap its content.
    val contentView = LayoutInflater.from(activity).inflate(R.layout.game_popup_action_view, null)
    val window = PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    // A background drawable together with outside touch lets taps outside the menu dismiss it;
    // focusable lets the back key close it.
    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    window.isOutsideTouchable = true
    window.isFocusable = true
    // Every dismissal, whether from a button or an outside tap, restores full alpha and clears the
    // dim.
    window.setOnDismissListener { setPopupWindowBackground(activity, window, null, 1.0f) }
    val change = contentView.findViewById<TextView>(R.id.btn_change)!!
    val cancel = contentView.findViewById<TextView>(R.id.btn_cancel)!!
    val unscore = contentView.findViewById<TextView>(R.id.btn_unscore)!!
    val addScore = contentView.findViewById<TextView>(R.id.btn_addscore)!!
    val deleteGame = contentView.findViewById<TextView>(R.id.btn_delete_game)!!
    val copyGame = contentView.findViewById<TextView>(R.id.btn_copy_game)!!
    // The button references are published before the game check below, so callers get them even
    // when no game is loaded.
    mBtnChange.set(change)
    mBtnCancel.set(cancel)
    mBtnUnscore.set(unscore)
    mBtnAddScore.set(addScore)
    mBtnDeleteGame.set(deleteGame)
    mBtnCopyGame.set(copyGame)
    // With no game loaded, the window is returned without listeners, with layout texts and without
    // dim. Otherwise the game and the edit and master flags are captured here, so later changes to
    // those holders do not reach the listeners. The selected states set at the end decide which
    // actions run.
    val game = gameInfo.value ?: return window
    val canEdit = mCanEdit.get() == true
    val isMaster = mIsMaster.get() == true

    // Selected means allowed. An unselected tap explains why. For match games only the organizing
    // committee may act. Otherwise this toast says only captains and creators may, but only for a
    // game not yet started, finished or cancelled; other cases give no message. The click is
    // logged in every case.
    cancel.setOnClickListener { v ->
        if (v.isSelected) {
            window.dismiss()
            showCancelDialog(activity, teamId ?: "", gameId ?: "", gameInfo)
        } else if (game.isMatchGame()) {
            ToastUtil.show("只有赛事组委会才能取消比赛")
        } else if (!canEdit && !game.isFinished() && !game.isCanceled() && !game.isStarted()) {
            ToastUtil.show("只有队长和创建者可以" + "取消")
        }
        AnalyticsTracker.onEvent("page_game_detail_click", "cancel")
    }
    // Follows the same pattern as cancel. The captain toast skips the canEdit test because an
    // unselected button already means canEdit is false.
    change.setOnClickListener { v ->
        if (v.isSelected) {
            window.dismiss()
            showEditView(gameId ?: "", teamId ?: "", activity, gameInfo)
        } else if (game.isMatchGame()) {
            ToastUtil.show("只有赛事组委会才能编辑比赛")
        } else if (!game.isFinished() && !game.isCanceled() && !game.isStarted()) {
            ToastUtil.show("只有队长和创建者可以" + "编辑")
        }
        AnalyticsTracker.onEvent("page_game_detail_click", "edit")
    }
    // Unscore is not gated by selection; while the button is visible, any tap sends the request.
    unscore.setOnClickListener { v -> updateGameScore(gameId ?: "", teamId ?: "", window, activity, viewModel, v) }
    // Selected when a score can be entered or edited; an unselected tap on a non-match game gives
    // no toast.
    addScore.setOnClickListener { v ->
        if (v.isSelected) {
            window.dismiss()
            showAddScoreDialog(requestCode, gameInfo, gameId ?: "", teamId ?: "")
        } else if (game.isMatchGame()) {
            ToastUtil.show("只有赛事组委会才能录入和修改比分")
        }
        AnalyticsTracker.onEvent("page_game_detail_click", "input_score")
    }
    // Copy is not gated either; onDockCopyClick only checks that a game id exists.
    copyGame.setOnClickListener { v -> onDockCopyClick(window, gameId ?: "", teamId ?: "", activity, gameInfo, v) }
    // The captain toast appears only for a non-master. A master whose game has a real match id but
    // is not a match game gets no message.
    deleteGame.setOnClickListener { v ->
        if (v.isSelected) {
            window.dismiss()
            showDeleteGameDialog(activity, teamId ?: "", gameId ?: "")
        } else if (game.isMatchGame()) {
            ToastUtil.show("只有赛事组委会才能删除比赛")
        } else if (!isMaster) {
            ToastUtil.show("只有队长和创建者可以" + "删除")
        }
        AnalyticsTracker.onEvent("page_game_detail_click", "delete")
    }
    // Labels follow the type. Games show both score buttons. Training shows them only for the
    // grouped-match sport type. Any other type, null included, is worded as an activity and hides
    // them.
    when (game.type) {
        "game" -> {
            change.text = "修改比赛"
            cancel.text = "取消比赛"
            deleteGame.text = "删除比赛"
            copyGame.text = "复制比赛"
            addScore.visibility = View.VISIBLE
            unscore.visibility = View.VISIBLE
        }
        "training" -> {
            change.text = "修改训练"
            cancel.text = "取消训练"
            deleteGame.text = "删除训练"
            copyGame.text = "复制训练"
            val grouped = game.sportType == "分组对抗"
            addScore.visibility = if (grouped) View.VISIBLE else View.GONE
            unscore.visibility = if (grouped) View.VISIBLE else View.GONE
        }
        else -> {
            change.text = "修改活动"
            cancel.text = "取消活动"
            deleteGame.text = "删除活动"
            copyGame.text = "复制活动"
            addScore.visibility = View.GONE
            unscore.visibility = View.GONE
        }
    }
    change.isSelected = canEdit
    // Deleting needs master rights and no real match ("-1" is none).
    deleteGame.isSelected = isMaster && (StringUtils.isEmpty(game.matchId) || game.matchId == "-1")
    // Cancelling treats only an empty match id as "no match", so "-1" leaves cancel unselected. It
    // also needs mCanCancelGame to be true, and a null value counts as false.
    cancel.isSelected = StringUtils.isEmpty(game.matchId) && mCanCancelGame.get() == true
    // Match games always show the waiting text and stay unselected. Otherwise the label prefers
    // "enter" over "edit" when both apply, and keeps the layout text when neither does.
    if (game.isMatchGame()) {
        addScore.text = "等待录入比分"
        addScore.isSelected = false
    } else {
        addScore.isSelected = game.canAddScore() || game.canEditScore()
        if (game.canAddScore()) {
            addScore.text = "录入比分"
        } else if (game.canEditScore()) {
            addScore.text = "修改比分"
        }
    }
    // The page behind dims while the menu is open.
    setPopupWindowBackground(activity, window, ColorDrawable(Color.TRANSPARENT), 0.4f)
    return window
}
