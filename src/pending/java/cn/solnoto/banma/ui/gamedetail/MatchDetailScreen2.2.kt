package cn.solnoto.banma.ui.gamedetail

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.PopupWindow

import cn.solnoto.banma.model.InsuranceStatusModel
import cn.solnoto.banma.ui.insurance.DateValidator
import cn.solnoto.banma.viewmodel.MatchDetailViewModel

import com.android.volley.Response
import com.android.volley.VolleyError
import com.tendcloud.tenddata.TalkingDataSDK

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.HashMap

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.common.StringUtils
import app.net.RequestManager
import app.net.ServerConfig
import app.util.AccountManager
import app.util.AnalyticsTracker
import app.util.BMBaseRouter
import util.ToastUtil

internal fun updateGameScore(
    gameId: String,
    teamId: String,
    mWindow: PopupWindow,
    activity: MatchDetailActivity,
    teamViewModel: MatchDetailViewModel,
    v: View
) {
    val sb = StringBuilder(ServerConfig.getInstance().getContentUrl())
    // needScore=0 is sent as a fixed flag with every score update.
    val requestUrl = sb.append("UpdateBMGameScore.json?gameId=")
        .append(gameId)
        .append("&passport=")
        .append(AccountManager.getInstance().getSessionValue().id)
        .append("&teamId=")
        .append(teamId)
        .append("&needScore=0")
    // The response body is not parsed; success only triggers the refresh steps.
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

internal fun onUpdateGameScoreSuccess(
    mWindow: PopupWindow,
    activity: MatchDetailActivity,
    teamViewModel: MatchDetailViewModel,
    gameId: String,
    teamId: String,
    response: Any?
) {
    // The popup is closed first, then the list screens are told to refresh, then this detail is
    // reloaded so it shows the new score.
    mWindow.dismiss()
    // Local broadcast so other screens holding a game list reload it.
    LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"))
    teamViewModel.fetchMatchDetail(gameId, teamId)
}

internal fun onUpdateGameScoreError(error: VolleyError) {
    // Only the error message is shown; the request is not retried.
    ToastUtil.show(error.message)
}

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
    // The copy screen opens only for a non-blank game id; a blank id shows the visitor message
    // instead. Game info must already be loaded or the type read throws.
    if (!StringUtils.isEmpty(gameId)) {
        BMBaseRouter.BMCreateGAActivity(gameId, null, readGameInfo(gameInfo)!!.type, teamId, activity)
    } else {
        ToastUtil.show("当前是游客状态")
    }
}

internal fun readMatchUiState(state: State<MatchDetailViewModel.MatchUiState>): MatchDetailViewModel.MatchUiState {
    return state.getValue()
}

internal fun readUpdateStatusResult(state: State<MatchDetailViewModel.UpdateStatusResult?>): MatchDetailViewModel.UpdateStatusResult? {
    return state.getValue()
}

internal fun readAutoRemind(state: MutableState<Boolean>): Boolean {
    return state.getValue()
}

internal fun writeAutoRemind(state: MutableState<Boolean>, value: Boolean) {
    state.setValue(value)
}

internal fun readRemindEnabled(state: MutableState<Boolean>): Boolean {
    return state.getValue()
}

internal fun writeRemindEnabled(state: MutableState<Boolean>, value: Boolean) {
    state.setValue(value)
}

internal fun readRemindShown(state: MutableState<Boolean>): Boolean {
    return state.getValue()
}

internal fun writeRemindShown(state: MutableState<Boolean>, value: Boolean) {
    state.setValue(value)
}

internal fun readBeginTime(state: MutableState<Long>): Long {
    return state.getValue()
}

internal fun writeBeginTime(state: MutableState<Long>, value: Long) {
    state.setValue(value)
}

internal fun readPickerVisible(state: MutableState<Boolean>): Boolean {
    return state.getValue()
}

internal fun writePickerVisible(state: MutableState<Boolean>, value: Boolean) {
    state.setValue(value)
}

internal fun readText(state: MutableState<String>): String {
    return state.getValue()
}

internal fun writeText(state: MutableState<String>, value: String) {
    state.setValue(value)
}

internal fun readHostActivity(state: MutableState<androidx.fragment.app.FragmentActivity>): androidx.fragment.app.FragmentActivity {
    return state.getValue()
}

internal fun readDialogVisible(state: MutableState<Boolean>): Boolean {
    return state.getValue()
}

internal fun writeDialogVisible(state: MutableState<Boolean>, value: Boolean) {
    state.setValue(value)
}

internal fun readGameInfo(state: MutableState<GameInfo?>): GameInfo? {
    return state.getValue()
}

internal fun writeGameInfo(state: MutableState<GameInfo?>, value: GameInfo?) {
    state.setValue(value)
}

internal fun readEditVisible(state: MutableState<Boolean>): Boolean {
    return state.getValue()
}

internal fun writeEditVisible(state: MutableState<Boolean>, value: Boolean) {
    state.setValue(value)
}

internal fun readMatchInfo(state: MutableState<MatchInfo?>): MatchInfo? {
    return state.getValue()
}

internal fun writeMatchInfo(state: MutableState<MatchInfo?>, value: MatchInfo?) {
    state.setValue(value)
}

internal fun readSubmitting(state: MutableState<Boolean>): Boolean {
    return state.getValue()
}

internal fun writeSubmitting(state: MutableState<Boolean>, value: Boolean) {
    state.setValue(value)
}

internal fun readPendingAction(state: MutableState<() -> Unit>): () -> Unit {
    return state.getValue()
}

internal fun writePendingAction(state: MutableState<() -> Unit>, value: () -> Unit) {
    state.setValue(value)
}

internal fun readMenuVisible(state: MutableState<Boolean>): Boolean {
    return state.getValue()
}

internal fun writeMenuVisible(state: MutableState<Boolean>, value: Boolean) {
    state.setValue(value)
}

internal fun readSheetVisible(state: MutableState<Boolean>): Boolean {
    return state.getValue()
}

internal fun writeSheetVisible(state: MutableState<Boolean>, value: Boolean) {
    state.setValue(value)
}

internal fun readLoading(state: MutableState<Boolean>): Boolean {
    return state.getValue()
}

internal fun writeLoading(state: MutableState<Boolean>, value: Boolean) {
    state.setValue(value)
}

internal fun readInsuranceStatus(InsuranceStatus: State<InsuranceStatusModel?>): InsuranceStatusModel? {
    return InsuranceStatus.getValue()
}

internal fun readSectionState(state: MutableState<SectionState>): SectionState {
    return state.getValue()
}

internal fun writeSectionState(state: MutableState<SectionState>, value: SectionState) {
    state.setValue(value)
}

/**
 * The formatter is shared and SimpleDateFormat is not thread-safe, so call this from one thread at
 * a time.
 */
internal fun parseBeginDate(formatter: SimpleDateFormat, beginDate: String?): Long {
    if (beginDate == null) {
        return 0L
    }
    return try {
        // A date string that parses to null, fails to parse, or is missing all yield 0L, so
        // callers cannot tell a bad date from the epoch.
        formatter.parse(beginDate)?.time ?: 0L
    } catch (e: ParseException) {
        0L
    }
}

internal fun setPopupWindowBackground(
    activity: MatchDetailActivity,
    window: PopupWindow,
    drawable: Drawable?,
    minAlpha: Float
) {
    // A null drawable leaves the popup's current background unchanged.
    drawable?.let(window::setBackgroundDrawable)
    var layoutParams = activity.getWindow()?.getAttributes()
    layoutParams?.alpha = minAlpha
    // 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND
    if (minAlpha == 1.0f) {
        activity.getWindow()?.clearFlags(2)
    } else {
        activity.getWindow()?.addFlags(2)
    }
    // The modified attributes must be set back for the alpha change to take effect.
    activity.getWindow()?.setAttributes(layoutParams)
}

internal fun shouldShowInsuranceRemind(
    remindEnabled: MutableState<Boolean>,
    gameInfo: MutableState<GameInfo?>,
    InsuranceStatus: InsuranceStatusModel?
): Boolean {
    if (!readRemindEnabled(remindEnabled)) {
        return false
    }
    // Any missing piece (status, game info, its begin date, either skip flag) means no reminder;
    // this check also guards the non-null reads below.
    if ((InsuranceStatus == null || readGameInfo(gameInfo) == null || StringUtils.isEmpty(readGameInfo(gameInfo)!!.beginDate)) ||
        StringUtils.isEmpty(InsuranceStatus.gameSkip) || StringUtils.isEmpty(InsuranceStatus.monthSkip)) {
        return false
    }
    // The date checked here comes from the status model's own game, not from the game info whose
    // begin date was tested above.
    val beginDate: String = InsuranceStatus.game!!.getBeginDate()
    if (!DateValidator.checkDateTime(beginDate)) {
        return false
    }

    // Both skip flags must be exactly "0"; any other value means the user opted out for this game
    // or this month.
    if ("0" != InsuranceStatus.gameSkip || "0" != InsuranceStatus.monthSkip) {
        return false
    }
    // Only a game whose relation value is 1 gets the reminder.
    return readGameInfo(gameInfo)!!.getRelationGame() == 1
}

internal fun showAddScoreDialog(
    requestCode: Int,
    gameInfo: MutableState<GameInfo?>,
    gameId: String,
    teamId: String
) {
    // With no game info loaded nothing opens, so the later non-null reads cannot throw.
    if (readGameInfo(gameInfo) != null) {
        when (readGameInfo(gameInfo)?.sportType) {
            "乒乓球" -> {
                // Table tennis and badminton both open the same racket score entry screen; every
                // other sport, listed or not, goes to the generic score entry.
                BMBaseRouter.BMimputMatchBadmintonScoreActivityForResult(toBMGameInfoModel(readGameInfo(gameInfo)!!), false, requestCode)
                return
            }
            "羽毛球" -> {
                BMBaseRouter.BMimputMatchBadmintonScoreActivityForResult(toBMGameInfoModel(readGameInfo(gameInfo)!!), false, requestCode)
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
        // Sport types not matched above fall back to the generic score entry.
        goAddScore(gameId, teamId, readGameInfo(gameInfo)!!)
    }
}

internal fun showCancelDialog(
    activity: MatchDetailActivity,
    teamId: String,
    gameId: String,
    gameInfo: MutableState<GameInfo?>
) {
    val dialog: AlertDialog = AlertDialog.Builder(activity).setTitle("确认取消")
        .setPositiveButton("确认", DialogInterface.OnClickListener { dialog, which ->
            cancelGame(activity, teamId, gameId)
            // The analytics event prefix follows the game type: "game" gives gamedetail,
            // "training" gives trainingdetail, anything else or missing info gives campaigndetail.
            val str = if (readGameInfo(gameInfo)?.type == "game") {
                "gamedetail"
            } else {
                if (readGameInfo(gameInfo)?.type == "training") "trainingdetail" else "campaigndetail"
            }
            val hashMap = HashMap<String, String>()
            // With no game info this records the string "null".
            hashMap.put("isPK", readGameInfo(gameInfo)?.isPK().toString())
            TalkingDataSDK.onEvent(activity, "${str}_cancel", hashMap)
            AnalyticsTracker.onEvent("game_cancel")
        })
        .setNegativeButton("放弃", null)
        .create()
    // Tapping outside dismisses the dialog without cancelling the game, the same as the negative
    // button.
    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
}

internal fun showDeleteGameDialog(activity: MatchDetailActivity, teamId: String, gameId: String) {
    val dialog: AlertDialog = AlertDialog.Builder(activity).setTitle("比赛删除后不能恢复")
        .setPositiveButton("确认", DialogInterface.OnClickListener { dialog, which ->
            deleteGame(activity, teamId, gameId)
        })
        .setNegativeButton("放弃", null)
        .create()
    // Tapping outside closes the dialog without deleting.
    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
}

internal fun showEditView(
    gameId: String,
    teamId: String,
    activity: MatchDetailActivity,
    gameInfo: MutableState<GameInfo?>
) {
    // Game info must be loaded before the edit view is opened; a null value throws here.
    readGameInfo(gameInfo)!!.let { info ->
        if (info.type == "activity") {
            BMBaseRouter.BMCreateActivityActivity(gameId, teamId)
        } else if (info.type == "training") {
            BMBaseRouter.BMCreateTrainingActivity(gameId, teamId, info.sportType)
        } else {
            // The PK option is passed as on only when the game is a PK game and its PK status is
            // also 1.
            val pkEnabled = info.isPK() == 1 && info.pkStatus == 1
            val homeClothesColor = info.homeClothesColor
            val awayClothesColor = info.awayClothesColor
            val matchId = info.matchId
            val awayTeamId = info.awayTeamId
            val matchName = info.matchName
            val sportType = info.sportType
            BMBaseRouter.BMCreateGameActivity(
                gameId,
                teamId,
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
        // Same prefix rule as in the cancel dialog, so edit and cancel events group under the same
        // page name.
        val str = if (info.type == "game") {
            "gamedetail"
        } else {
            if (info.type == "training") "trainingdetail" else "campaigndetail"
        }
        val hashMap = HashMap<String, String>()
        hashMap.put("isPK", info.isPK().toString())
        TalkingDataSDK.onEvent(activity, "${str}_edit", hashMap)
    }
    // Logged for every edit path, after the matching editor has been opened.
    AnalyticsTracker.onEvent("game_edit")
}
