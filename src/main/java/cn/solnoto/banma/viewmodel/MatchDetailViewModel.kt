/*
 * Holds the match detail screen's state in StateFlows: uiState for the detail, updateStatusResult
 * for the sign-up action and insuranceStatus, plus gameInfo, which is derived from uiState. Every
 * action method launches one closure object in viewModelScope and hands it the ids, and in most
 * cases this view model too; these coroutines end when the view model is cleared. The mutable
 * flows and the helpers for date text, the home-side check and the ad product list are internal,
 * so they are visible to the rest of the module. uiState starts at Loading and updateStatusResult
 * at null, and a result stays in updateStatusResult until resetUpdateStatusResult clears it.
 */
package cn.solnoto.banma.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.solnoto.banma.activity.game.model.BMRosterOperationAuthInfo
import cn.solnoto.banma.model.BMGameUserState
import cn.solnoto.banma.model.InsuranceStatusModel
import cn.solnoto.banma.ui.gamedetail.GameInfo
import cn.solnoto.banma.ui.gamedetail.MatchInfo
import cn.solnoto.banma.ui.gamedetail.MatchStatusData
import cn.solnoto.banma.ui.gamedetail.UpdateGameUserStatusData
import cn.solnoto.bmbase.model.BMV5Ad
import cn.solnoto.bmbase.model.BMV5AdItem
import cn.solnoto.bmbase.model.BMVideoModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * State holder of the match detail screen: loads GetBMGameDetail2, keeps the insurance status of
 * the current user and runs the sign-up / leave / invite actions of the screen. Each request body
 * lives in a MatchDetailViewModel*Closure class of this package.
 */
class MatchDetailViewModel : ViewModel() {

    /**
     * Loading is shown only before the first Success, because a reload through fetchMatchDetail
     * keeps the Success that is already there.
     */
    sealed class MatchUiState {
        object Loading : MatchUiState()

        /** The server answered, but the game does not exist (any more). */
        object Empty : MatchUiState()

        data class Error(val message: String) : MatchUiState()

        /**
         * A StateFlow drops a value that equals the current one, so setting a Success whose fields
         * all match the shown one (data class equality) sends nothing to collectors; flipping
         * isRefreshing is enough to make it differ.
         */
        data class Success(
            val info: MatchInfo,
            val ui: MatchStatusData,
            val rawMatch: GameInfo,
            val products: List<BMV5AdItem>?,
            val users: List<BMGameUserState>?,
            val paticipatePlayers: List<BMGameUserState>?,
            val attendPlayers: List<BMGameUserState>?,
            val absentPlayers: List<BMGameUserState>?,
            val undeterminedPlayers: List<BMGameUserState>?,
            val queuePlayers: List<BMGameUserState>?,
            val lives: List<BMVideoModel>?,
            val rosterOperationAuthInfo: BMRosterOperationAuthInfo?,
            val isRefreshing: Boolean = false,
            val relationTeam: Int? = null
        ) : MatchUiState() {
            /**
             * These five getters only give other names to constructor fields and return the very
             * same objects.
             */
            val matchInfo: MatchInfo get() = info
            val statusData: MatchStatusData get() = ui
            val originalGame: GameInfo get() = rawMatch
            val participatedUsers: List<BMGameUserState>? get() = users
            val recommendProducts: List<BMV5AdItem>? get() = products
        }
    }

    /**
     * Result of updateGameUserStatus; the flow holds null when no action is pending and after
     * resetUpdateStatusResult.
     */
    sealed class UpdateStatusResult {
        object Loading : UpdateStatusResult()

        /**
         * @param finalStatus the status that was sent (-100 for joining the queue)
         * @param signSeq the queue position that was asked for, 0 when not queueing
         */
        data class Success(
            val data: UpdateGameUserStatusData?,
            val finalStatus: Int,
            val signSeq: Int
        ) : UpdateStatusResult()

        data class Error(val message: String) : UpdateStatusResult()
    }

    internal val _uiState = MutableStateFlow<MatchUiState>(MatchUiState.Loading)
    val uiState: StateFlow<MatchUiState> = _uiState.asStateFlow()

    /**
     * A StateFlow replays its value to each new collector, so a result that is not reset would be
     * handled again by a screen that starts collecting anew.
     */
    internal val _updateStatusResult = MutableStateFlow<UpdateStatusResult?>(null)
    val updateStatusResult: StateFlow<UpdateStatusResult?> = _updateStatusResult.asStateFlow()

    internal val _insuranceStatus = MutableStateFlow<InsuranceStatusModel?>(null)
    val insuranceStatus: StateFlow<InsuranceStatusModel?> = _insuranceStatus.asStateFlow()

    /** true after an invite was rejected, false when rejecting failed, null before. */
    internal val _updateInviteStatus = MutableStateFlow<Boolean?>(null)

    /** The game of the last successful load. */
    val gameInfo: StateFlow<GameInfo?> = _uiState
        .map { (it as? MatchUiState.Success)?.originalGame }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The ad alert of the screen is shown once; the screen clears this when it has shown it. */
    var needShowADAlert: Boolean = true

    /** No header icon by default (0 is drawn transparent). */
    internal val defaultTopIconRes: Int = 0

    /** No banner image by default; vipBannerUrl is used when the server sends one. */
    internal val defaultVipBannerRes: Int = 0

    /**
     * gameId and teamId are passed on as given, null included; the closure also receives this view
     * model.
     */
    fun fetchMatchDetail(gameId: String?, teamId: String?) {
        // A reload keeps the shown detail; only the first load shows the loading state.
        if (_uiState.value !is MatchUiState.Success) {
            _uiState.value = MatchUiState.Loading
        }
        // The Job is not kept, so an earlier fetch is not cancelled: two quick calls run two
        // closures side by side.
        viewModelScope.launch {
            MatchDetailViewModelFetchMatchDetailClosure(gameId, teamId, this@MatchDetailViewModel).invoke(this)
        }
    }

    internal fun fetchInsuranceStatus(gameId: String?) {
        viewModelScope.launch {
            MatchDetailViewModelFetchInsuranceStatusClosure(gameId, this@MatchDetailViewModel).invoke(this)
        }
    }

    /**
     * @param skip 1 skips the insurance offer for this game
     */
    fun skipInsurance(gameId: String?, skip: Int) {
        // The closure gets gameId and skip but no reference to this view model.
        viewModelScope.launch {
            MatchDetailViewModelSkipInsuranceClosure(gameId, skip).invoke(this)
        }
    }

    /**
     * @param status 1 attend, 0 leave, 2 undetermined
     * @param isQueueButton the attend button currently reads "排队" (joins the queue)
     */
    fun updateGameUserStatus(gameId: String?, teamId: String?, status: Int, absentReason: String?, isQueueButton: Boolean) {
        // Loading is set synchronously, before the coroutine is started, so it comes before
        // anything the launched closure does.
        _updateStatusResult.value = UpdateStatusResult.Loading
        viewModelScope.launch {
            // A null absentReason is sent on as an empty string; status and isQueueButton go to
            // the closure unchanged.
            MatchDetailViewModelUpdateGameUserStatusClosure(status, isQueueButton, this@MatchDetailViewModel,
                gameId, teamId, absentReason ?: "").invoke(this)
        }
    }

    /**
     * Call this once the screen has handled a result, so that the result is not replayed.
     */
    fun resetUpdateStatusResult() {
        _updateStatusResult.value = null
    }

    /**
     * Rejects the invite of the other team.
     */
    fun updateGameInviteStatus(gameId: String?, teamId: String?) {
        // The closure takes teamId before gameId.
        viewModelScope.launch {
            MatchDetailViewModelUpdateGameInviteStatusClosure(teamId, gameId, this@MatchDetailViewModel).invoke(this)
        }
    }

    /**
     * Home team's answer to a rescue request.
     * @param isCancel true cancels the game, false confirms it goes on
     */
    fun doHomeRescueAction(gameId: String?, homeTeamId: String?, isCancel: Boolean) {
        // Without a home team id nothing is launched and no state flow changes.
        if (homeTeamId == null) {
            return
        }
        viewModelScope.launch {
            MatchDetailViewModelDoHomeRescueActionClosure(isCancel, gameId, homeTeamId, this@MatchDetailViewModel).invoke(this)
        }
    }

    /**
     * Away team's answer to a rescue request; the detail is then reloaded for teamId.
     * @param isNormal true: the game goes on normally
     */
    fun doAwayRescueAction(gameId: String?, teamId: String?, awayTeamId: String?, isNormal: Boolean) {
        // A null awayTeamId is not filtered out here; both the away team id and the viewing teamId
        // go to the closure.
        viewModelScope.launch {
            MatchDetailViewModelDoAwayRescueActionClosure(isNormal, gameId, awayTeamId, this@MatchDetailViewModel, teamId).invoke(this)
        }
    }

    /**
     * Splits a server date ("yyyy-MM-dd'T'HH:mm:ssZ" or "yyyy-MM-dd HH:mm:ss") into a date text
     * ("M月d日 周x") and a date-time text ("MM-dd HH:mm"). Both are empty when the date is missing
     * or can't be read.
     */
    internal fun formatBeginDate(dateStr: String?): Pair<String, String> {
        // 0 is the failure value of dateToTimestamp, so a date at or before the epoch is also
        // treated as missing.
        val time = dateToTimestamp(dateStr)
        if (time <= 0L) {
            return Pair("", "")
        }
        // Both texts use the device's default time zone, since neither formatter sets one; EEE
        // under Locale.CHINA gives the short weekday name.
        val date = SimpleDateFormat("M月d日 EEE", Locale.CHINA).format(time)
        val dateTime = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(time)
        return Pair(date, dateTime)
    }

    /**
     * @return epoch milliseconds of a server date, 0 when it is missing or can't be read
     */
    internal fun dateToTimestamp(dateStr: String?): Long {
        if (dateStr.isNullOrBlank()) {
            return 0L
        }
        // Patterns are tried in order and the first that parses wins. A text with a space instead
        // of the T fails the first two at that literal and is read by the third; an offset written
        // like +0800 suits Z, and one like +08:00 suits XXX.
        for (pattern in arrayOf("yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss")) {
            // IllegalArgumentException is caught too, because SimpleDateFormat throws it for a
            // pattern letter the runtime does not support; that pattern is then skipped.
            try {
                // parse(String) reads from the start of the text and may leave trailing text
                // unread.
                val date = SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr)
                if (date != null) {
                    return date.time
                }
            } catch (e: ParseException) {
                // next pattern
            } catch (e: IllegalArgumentException) {
                // next pattern
            }
        }
        // Also reached when no pattern matches, so callers can't tell a missing date from an
        // unreadable one.
        return 0L
    }

    /** The screen is seen from the home side when the selected team is the home team. */
    internal fun isHomeView(teamId: String?, homeTeamId: String?): Boolean {
        // A null or empty teamId is never the home view, even when homeTeamId is empty as well: ""
        // and "" give false.
        return !teamId.isNullOrEmpty() && teamId == homeTeamId
    }

    /**
     * The recommended products of the sign-up page: the filled product slots of ad2, in slot order.
     */
    internal fun parseAd2ToProducts(ad2: BMV5Ad?): List<BMV5AdItem>? {
        // A missing ad gives null, while an ad with no filled slot gives an empty list.
        if (ad2 == null) {
            return null
        }
        // Empty slots are dropped and the rest close up: with only slots 2 and 5 set, the result
        // is [slot 2, slot 5].
        return listOfNotNull(
            ad2.v5_signup_product_1, ad2.v5_signup_product_2, ad2.v5_signup_product_3, ad2.v5_signup_product_4,
            ad2.v5_signup_product_5, ad2.v5_signup_product_6, ad2.v5_signup_product_7, ad2.v5_signup_product_8
        )
    }
}
