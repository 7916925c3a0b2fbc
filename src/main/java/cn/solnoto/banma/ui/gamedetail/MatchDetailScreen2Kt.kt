/*
 * Shows one match's detail page as a Compose screen and wires it to MatchDetailViewModel, whose
 * uiState, updateStatusResult and insuranceStatus flows drive everything drawn here. Effects run
 * beside the layout: one tracks whether the activity is resumed, one refetches the detail on each
 * ON_START, one listens for local broadcasts, and others turn insurance status, PK checks and
 * status-update results into dialogs, navigation or toasts. On success the uiState effect copies
 * the game and match into gameInfo and matchInfo, which the click handlers, the More menu and the
 * insurance logic then read. The layout is a title bar, a content area chosen by uiState, and
 * bottom action buttons shown only before the game begins. A second overload takes the view model
 * as a parameter and builds the opposing-team response dialog and its actions.
 */
package cn.solnoto.banma.ui.gamedetail

import android.app.AlertDialog
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.solnoto.banma.home.R
import cn.solnoto.banma.ui.insurance.RecommendInsuranceDialog
import cn.solnoto.banma.viewmodel.MatchDetailViewModel
import cn.solnoto.banma.widget.MatchResponseDialogFragment
import cn.solnoto.banma.widget.coordinatorlayout.CoordinatorLayout
import cn.solnoto.banma.widget.coordinatorlayout.rememberCoordinatorState
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.common.StringUtils
import app.util.AccountManager
import app.util.BMBaseRouter
import app.util.DateUtils2
import util.ToastUtil
import androidx.compose.runtime.rememberUpdatedState

/**
 * Entry composable for the detail page. The context must be a MatchDetailActivity, because it is
 * cast directly; gameId and teamId are passed unchanged to every fetch, update and navigation call
 * below.
 */
@Composable
fun MatchDetailScreen2(
    gameId: String?,
    teamId: String?,
    onBackClick: () -> Unit
) {
    // Gets the view model from the default ViewModelStoreOwner of the composition, so it survives
    // recomposition and configuration changes for that owner.
    val viewModel: MatchDetailViewModel = viewModel()
    val uiState by viewModel.uiState.collectAsState()
    // The pull-to-refresh indicator is driven by whether uiState is currently Loading, so it stops
    // spinning once the fetch settles into Success or Error.
    val swipeRefreshState = rememberSwipeRefreshState(uiState is MatchDetailViewModel.MatchUiState.Loading)
    val updateStatusResult by viewModel.updateStatusResult.collectAsState()
    val isIntroExpanded = remember { mutableStateOf(false) }
    val isActionExpanded = remember { mutableStateOf(false) }
    val insuranceStatus by viewModel.insuranceStatus.collectAsState()
    val showInsuranceRemind = remember { mutableStateOf(false) }
    val showInsuranceTip = remember { mutableStateOf(false) }
    val showInsuranceRemindDialog = remember { mutableStateOf(false) }
    val needShowADAlert = remember { mutableStateOf(true) }
    val needShowInsuranceDialog = remember { mutableStateOf(false) }
    // Parses ISO-8601 timestamps that carry a zone offset (XXX) and is passed to parseBeginDate
    // when the begin time for the bottom buttons is computed.
    val format = remember { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.CHINA) }

    // This is read again on every recomposition, so every "not started" and "registration
    // ended" check below compares against the time of the latest composition.
    val currentTime = System.currentTimeMillis()

    // 报名开始倒计时
    val signCountdown = remember { mutableStateOf(0L) }
    // Stays true while the registration countdown loop below is running; signCountdown above holds
    // the remaining whole seconds the loop last wrote.
    val showSignCountdown = remember { mutableStateOf(false) }

    // Holds the queue status text shown on the bottom buttons. The queue effect rewrites it,
    // handleApplyClick overwrites it after a queued apply, and handleApplyClick also checks it for
    // the queue wording before sending an update.
    val queueText = remember { mutableStateOf("") }

    val context = LocalContext.current
    // Direct cast, so hosting this screen in any other context throws ClassCastException on the
    // first composition.
    val activity = context as MatchDetailActivity
    // Captured once at first composition and read through .value by every fragment dialog this
    // screen shows.
    val fragmentManager =
        remember { mutableStateOf(context.supportFragmentManager) }

    val isLoading = remember { mutableStateOf(false) }

    // gameInfo and matchInfo mirror the last Success state and are written only by the uiState
    // effect; they stay null until the first successful load.
    val gameInfo = remember { mutableStateOf<GameInfo?>(null) }
    val matchInfo = remember { mutableStateOf<MatchInfo?>(null) }

    // One share helper per context, shared by the share-panel callbacks and the body section.
    val shareUtil = remember { ComposeBMShareUtil(context) }
    // 分享弹窗控制
    val showShareDialog = remember { mutableStateOf(false) }

    // Plain locals recomputed on every recomposition; the bottom section assigns them before the
    // countdown effect reads them as keys.
    var isRegNotStarted = false
    var regBeginTime = 0L

    // 更多菜单中的按钮
    val mBtnChange = AtomicReference<TextView?>()
    // Like mBtnChange, these holders are created again on each recomposition and are handed
    // together to initPopupWindow when the More button is tapped.
    val mBtnCancel = AtomicReference<TextView?>()
    val mBtnUnscore = AtomicReference<TextView?>()
    val mBtnAddScore = AtomicReference<TextView?>()
    val mBtnDeleteGame = AtomicReference<TextView?>()
    val mBtnCopyGame = AtomicReference<TextView?>()

    // Root-coordinate bounds of the More button, written by its onGloballyPositioned modifier; it
    // stays null until that button has been laid out, and the popup is not shown until then.
    val moreButtonPosition = remember { mutableStateOf<Rect?>(null) }
    val density = LocalDensity.current

    // 保存页面是否处于前台
    val isActive = remember { mutableStateOf(false) }
    // The activity's own lifecycle, not LocalLifecycleOwner, decides the foreground flag used by
    // the insurance dialog logic.
    val lifecycle = activity.lifecycle
    val shouldShowInsuranceDialog = remember { mutableStateOf(false) }

    // Keyed on the lifecycle, so the observer is added once and stays registered while this
    // composable is in composition. A newly added observer is replayed the events up to the
    // current state, so an already resumed page sets isActive to true right away, and ON_PAUSE or
    // any later event sets it back to false.
    LaunchedEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            isActive.value = event == Lifecycle.Event.ON_RESUME
        }
        lifecycle.addObserver(observer)
        // The handler built from the lifecycle and observer runs when this effect's job completes
        // or is cancelled; awaitCancellation keeps the job alive until the composable leaves or
        // the key changes.
        coroutineContext[Job]?.invokeOnCompletion(MatchDetailScreen2RemoveLifecycleObserver(lifecycle, observer))
        awaitCancellation()
    }

    // 保险提醒弹窗
    if (shouldShowInsuranceDialog.value && isActive.value) {
        LaunchedEffect(Unit) {
            // Inflated with no parent because the AlertDialog supplies its own container for the
            // view.
            val view = LayoutInflater.from(context).inflate(R.layout.insurance_remind_dialog, null, false)
            val radioButton = view.requireViewById<RadioButton>(R.id.radio_button)
            val closeButton = view.requireViewById<Button>(R.id.close_button)
            val buyButton = view.requireViewById<Button>(R.id.buy_button)
            val dialog = AlertDialog.Builder(activity).setTitle("").setView(view).create()
            closeButton.setOnClickListener {
                dialog.dismiss()
            }
            // The buy button dismisses first, which runs the dismiss listener, and then opens
            // RecommendInsuranceDialog for this gameId.
            buyButton.setOnClickListener {
                dialog.dismiss()
                val insuranceDialog = RecommendInsuranceDialog()
                val bundle = Bundle()
                bundle.putString("gameId", gameId)
                insuranceDialog.arguments = bundle
                insuranceDialog.show(activity.supportFragmentManager, insuranceDialog.tag)
            }
            // Every dismissal path, whether close, buy or cancel, clears the trigger flag so this
            // branch leaves composition. A checked radio button also records the skip through
            // skipInsurance(gameId, 1).
            dialog.setOnDismissListener {
                shouldShowInsuranceDialog.value = false
                if (radioButton.isChecked) {
                    viewModel.skipInsurance(gameId, 1)
                }
            }
            // Outside taps do not close the dialog; the back key still cancels it, and a cancel
            // also runs the dismiss listener.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    // Reruns whenever insuranceStatus or needShowADAlert.value changes. The first block raises the
    // dialog flag at most once per view model, because it also clears viewModel.needShowADAlert,
    // and only while the page is resumed and the status code is "1".
    LaunchedEffect(insuranceStatus, needShowADAlert.value) {
        if (isActive.value) {
            if (insuranceStatus?.statusCode == "1" &&
                shouldShowInsuranceRemind(needShowADAlert, gameInfo, insuranceStatus) &&
                viewModel.needShowADAlert
            ) {
                shouldShowInsuranceDialog.value = true
                viewModel.needShowADAlert = false
            }
        }
        val statusCode = insuranceStatus?.statusCode
        // A status code rejected by StringUtils.isEmpty (a null code counts here) stops the effect before any
        // banner flags are set. The remind and tip flags then keep their earlier values.
        if (StringUtils.isEmpty(statusCode)) {
            return@LaunchedEffect
        }
        // Any non-empty status code shows the insurance banner. A code other than "0", "1" or "2"
        // matches no branch and leaves the tip flag unchanged.
        showInsuranceRemind.value = true
        when (statusCode) {
            "0" -> {
                // Only code "0" ever clears the tip. Codes "1" and "2" set it only when a game is
                // loaded and canAttend() holds, and otherwise leave it as it was.
                showInsuranceTip.value = false
            }

            "1" -> {
                val info = gameInfo.value
                if (info != null && info.canAttend()) {
                    showInsuranceTip.value = true
                }
                // Setting needShowADAlert.value to false changes a key of this effect, so the
                // effect runs once more with the new value right after this branch.
                if (shouldShowInsuranceRemind(needShowADAlert, gameInfo, insuranceStatus)) {
                    showInsuranceRemindDialog.value = true
                    needShowADAlert.value = false
                    needShowInsuranceDialog.value = true
                    viewModel.needShowADAlert = false
                }
            }

            "2" -> {
                val info = gameInfo.value
                if (info != null && info.canAttend()) {
                    showInsuranceTip.value = true
                }
            }
        }
    }

    val localBroadcastManager = remember { LocalBroadcastManager.getInstance(context) }
    // Remembered once, so the receiver keeps the gameId and teamId from the first composition even
    // if the arguments change later.
    val broadcastReceiver = remember {
        MatchDetailScreen2RefreshReceiver(viewModel, gameId, teamId)
    }
    // 注册和取消注册广播接收器
    DisposableEffect(Unit) {
        val filter = IntentFilter().apply {
            addAction("cn.solnoto.banma.GAME_DETAIL_UPDATE")
            addAction("cn.solnoto.banma.TEAM_DETAIL_UPDATE")
            addAction("cn.solnoto.banma.LIVE_VIDEO_LIST_ADD")
            addAction("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE")
            addAction("cn.solnoto.banma.USER_LOGIN_SUCCESS")
        }
        localBroadcastManager.registerReceiver(broadcastReceiver, filter)
        MatchDetailScreen2UnregisterReceiverOnDispose(localBroadcastManager, broadcastReceiver)
    }

    // PK 弹窗
    val dialog = AtomicReference<MatchResponseDialogFragment?>()

    // Runs again for each new uiState value. Only Success does anything: it refreshes gameInfo and
    // matchInfo before the PK check, so the check and every handler read the same load.
    LaunchedEffect(uiState) {
        if (uiState is MatchDetailViewModel.MatchUiState.Success) {
            val success = uiState as MatchDetailViewModel.MatchUiState.Success
            gameInfo.value = success.originalGame
            matchInfo.value = success.matchInfo
            val createUser = gameInfo.value?.createUser
            // The PK check runs only when AccountManager.getInstance().isLoggedIn() passes. The creator of the game always
            // qualifies; anyone else needs relationTeam above 80, and a null relationTeam counts
            // as 0.
            if (AccountManager.getInstance().isLoggedIn()) {
                val canCheckPk = if (AccountManager.getInstance().getUserValue().id != createUser) {
                    (success.relationTeam ?: 0) > 80
                } else {
                    true
                }
                if (canCheckPk) {
                    // Receives both the state holders and their current values, plus the fragment
                    // manager holder and its value.
                    checkPkStatusAndShowDialog(
                        teamId,
                        dialog,
                        gameInfo,
                        activity,
                        viewModel,
                        gameId,
                        fragmentManager,
                        gameInfo.value,
                        matchInfo.value,
                        fragmentManager.value,
                    )
                }
            }
        }
    }

    // 页面可见时刷新比赛详情
    val lifecycleOwner = LocalLifecycleOwner.current
    // ON_START fetches the detail, so every return to the foreground reloads it. Adding the
    // observer to an already started owner replays ON_START at once, which gives the first load as
    // well.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                viewModel.fetchMatchDetail(gameId, teamId)
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        // The effect's dispose result comes from MatchDetailScreen2RemoveObserverOnDispose with
        // the same owner and observer.
        MatchDetailScreen2RemoveObserverOnDispose(lifecycleOwner, observer)
    }

    // Loading sets isLoading, which blocks the share button until Success or Error clears it.
    LaunchedEffect(updateStatusResult) {
        when (updateStatusResult) {
            is MatchDetailViewModel.UpdateStatusResult.Loading -> {
                isLoading.value = true
            }

            is MatchDetailViewModel.UpdateStatusResult.Success -> {
                isLoading.value = false
                // On success the detail is fetched again and the signup result screen opens with
                // the final status, sign sequence and any ad from the result.
                viewModel.fetchMatchDetail(gameId, teamId)
                val result = updateStatusResult as MatchDetailViewModel.UpdateStatusResult.Success
                BMBaseRouter.BMGameSignupResultActivity(gameId, teamId, result.finalStatus, result.signSeq, result.data?.ad)
            }

            is MatchDetailViewModel.UpdateStatusResult.Error -> {
                isLoading.value = false
                ToastUtil.show((updateStatusResult as MatchDetailViewModel.UpdateStatusResult.Error).message)
                // Only the Error path resets the result in the view model after showing its
                // message.
                viewModel.resetUpdateStatusResult()
            }

            else -> {}
        }
    }

    // These flags all start false for each composition and are handed to initPopupWindow with the
    // button holders.
    val mIsMaster = AtomicReference<Boolean?>(false)
    val mCanEdit = AtomicReference<Boolean?>(false)
    val mIsOverdue = AtomicReference<Boolean?>(false)
    val mCanCancelGame = AtomicReference<Boolean?>(false)

    // Shares only once a game is loaded and no status update is running. The panel gets gameId
    // from the loaded game rather than from the parameter, and it gets five callbacks for WeChat,
    // Moments, QQ, poster and close, each sharing showShareDialog and gameInfo.
    val handleShareClick = {
        if (gameInfo.value != null && !isLoading.value && activity != null) {
            val shareFragment = SharePanelFragment()
            val shareBundle = Bundle()
            shareBundle.putString("gameId", gameInfo.value?.id)
            shareBundle.putString("teamId", teamId)
            shareFragment.arguments = shareBundle
            shareFragment.setShareCallbacks(
                MatchDetailScreen2ShareToWechatAction(
                    shareFragment, activity, teamId, shareUtil, showShareDialog, gameInfo,
                ),
                MatchDetailScreen2ShareToMomentsAction(
                    shareFragment, teamId, shareUtil, showShareDialog, gameInfo,
                ),
                MatchDetailScreen2ShareToQQAction(
                    shareFragment, teamId, shareUtil, showShareDialog, gameInfo,
                ),
                MatchDetailScreen2SharePosterAction(
                    activity, teamId, shareFragment, gameInfo, showShareDialog,
                ),
                MatchDetailScreen2CloseSharePanelAction(
                    shareFragment, showShareDialog,
                ),
            )
            shareFragment.show(
                fragmentManager.value,
                "SharePanel",
            )
            // Set after show() so the flag reflects an open panel; the close callback receives the
            // same state holder.
            showShareDialog.value = true
        } else {
            ToastUtil.show("数据加载中，请稍后")
        }
    }

    val handleLineupClick = MatchDetailScreen2IgnoreLineupClick

    // A non-empty orderUrl opens that order page in the web view. A missing status or URL shows
    // RecommendInsuranceDialog for this gameId instead.
    val handleSelfInsureClick = {
        if (insuranceStatus != null && !StringUtils.isEmpty(insuranceStatus?.orderUrl)) {
            BMBaseRouter.BMWebViewDetailActivity(insuranceStatus?.orderUrl, null, null)
        } else {
            val insuranceDialog = RecommendInsuranceDialog()
            val bundle = Bundle()
            bundle.putString("gameId", gameId)
            insuranceDialog.arguments = bundle
            insuranceDialog.show(fragmentManager.value, insuranceDialog.tag)
        }
    }

    // Shows the leave dialog for this team and game; the chosen reason goes to a listener built
    // from the view model and both ids.
    val handleLeaveClick = {
        LeaveDialogFragment
            .Builder()
            .setTeamId(teamId)
            .setGameId(gameId)
            .setListener(MatchDetailScreen2LeaveReasonListener(viewModel, gameId, teamId))
            .show(fragmentManager.value, "LeaveDialog")
    }

    // Ignores its game parameter and gates on matchInfo.relationTeam above 80, with null counted
    // as 0, so 81 opens the player selector and 80 shows a toast.
    val handleEditAttendanceClick: (GameInfo) -> Unit = { game ->
        if ((matchInfo.value?.relationTeam ?: 0) > 80) {
            BMBaseRouter.BMGameUserSelectActivityForResult(
                teamId,
                gameId,
                1,
                41,
            )
        } else {
            Toast.makeText(context, "只有队长、领队等管理员可以编辑", Toast.LENGTH_SHORT).show()
        }
    }

    // Acts only when relationGame is not 1, and a null relationGame also passes. Both branches
    // send status 1 and pass whether queueText already holds the queue wording, read before any
    // overwrite.
    val handleApplyClick: (GameInfo, MatchInfo) -> Unit = { game, match ->
        if (game.relationGame != 1) { // 不是报名球员，可以操作
            if (isAttendFull(game)) { // 达到了限制，排队中
                viewModel.updateGameUserStatus(
                    gameId,
                    teamId,
                    1,
                    "",
                    queueText.value.contains("排队"),
                )

                // Written right after the request without waiting for its result. For example,
                // attendCount 20 with 3 queued players gives position #1, 20 registered and 4
                // queued.
                queueText.value =
                    "排队中#1\n已报${game.attendCount ?: 0}人,排队${(match.queuePlayers?.size ?: 0) + 1}人"
            } else {
                viewModel.updateGameUserStatus(
                    gameId,
                    teamId,
                    1,
                    "",
                    queueText.value.contains("排队"),
                )
            }
        }
    }

    // Sends status 2 with the queue flag always false.
    val handlePendingClick = {
        viewModel.updateGameUserStatus(
            gameId,
            teamId,
            2,
            "",
            false,
        )
    }

    // SpaceBetween keeps the title bar at the top and the bottom buttons at the bottom, with the
    // weighted content box taking the rest.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        // 标题栏
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF141414))
                .height(56.dp),
            contentAlignment = Alignment.Center,
        ) {
            IconButton(
                onClick = onBackClick,
                modifier = Modifier.align(Alignment.CenterStart),
            ) {
                Icon(Icons.Default.ArrowBack, contentDescription = null, tint = Color.White)
            }
            Text(
                "比赛详情",
                color = Color.White,
                fontSize = 16.sp,
            )
            // Share and More appear only on Success, because both depend on loaded game data.
            if (uiState is MatchDetailViewModel.MatchUiState.Success) {
                Row(modifier = Modifier.align(Alignment.CenterEnd)) {
                    IconButton(onClick = handleShareClick) {
                        Icon(Icons.Default.Share, contentDescription = null, tint = Color.White)
                    }
                    // Request code handed to initPopupWindow for the enter-score flow it may
                    // start.
                    val ENTER_SCORE_REQUEST_CODE = 1002
                    IconButton(
                        onClick = {
                            val popupWindow = initPopupWindow(
                                mIsMaster,
                                mCanEdit,
                                mIsOverdue,
                                mCanCancelGame,
                                teamId,
                                activity,
                                mBtnChange,
                                mBtnCancel,
                                mBtnUnscore,
                                mBtnAddScore,
                                mBtnDeleteGame,
                                mBtnCopyGame,
                                gameInfo,
                                matchInfo,
                                gameId,
                                viewModel,
                                ENTER_SCORE_REQUEST_CODE,
                            )
                            moreButtonPosition.value?.let { position ->
                                // 菜单右侧与按钮右侧对齐，显示在按钮下方
                                val offsetX = (position.width - with(density) { 130.dp.toPx() }).toInt()
                                val offsetY = with(density) { 6.dp.toPx() }.toInt()
                                // For example, at density 3 with a 48dp button, the width is 144px
                                // and 130dp is 390px, so offsetX is -246 and offsetY is 18. The
                                // menu's left edge then sits 246px left of the button, and its top
                                // sits 18px below the button's bottom.
                                popupWindow.showAsDropDown(
                                    activity.findViewById<android.view.View>(android.R.id.content),
                                    position.left.toInt() + offsetX,
                                    position.bottom.toInt() + offsetY,
                                )
                            }
                        },
                        modifier = Modifier.onGloballyPositioned { coordinates ->
                            moreButtonPosition.value = Rect(
                                coordinates.positionInRoot().x,
                                coordinates.positionInRoot().y,
                                coordinates.positionInRoot().x + coordinates.size.width,
                                coordinates.positionInRoot().y + coordinates.size.height,
                            )
                        },
                    ) {
                        Icon(Icons.Default.MoreVert, contentDescription = null, tint = Color.White)
                    }
                }
            }
        }

        // 主要内容区域
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            // Loading shows a centred spinner. Every Error shows the same fixed message regardless
            // of its cause, and any other state draws nothing here.
            when (uiState) {
                is MatchDetailViewModel.MatchUiState.Loading -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(48.dp),
                            color = MaterialTheme.colors.primary,
                        )
                    }
                }

                is MatchDetailViewModel.MatchUiState.Error -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                "本次比赛已取消",
                                color = Color(0xFF1D2129),
                                fontSize = 16.sp,
                            )
                        }
                    }
                }

                is MatchDetailViewModel.MatchUiState.Success -> {
                    // Everything remembered inside this branch, including scroll, coordinator and
                    // tab selection, is discarded when uiState leaves Success and starts fresh
                    // when it returns.
                    val successState = uiState as MatchDetailViewModel.MatchUiState.Success
                    val matchData = successState.matchInfo
                    val statusData = successState.statusData
                    val originalGame = successState.originalGame
                    val coroutineScope = rememberCoroutineScope()
                    val lazyListState = rememberLazyListState()
                    val coordinatorState = rememberCoordinatorState()
                    val selectedSectionState = remember { mutableStateOf(SectionState()) }

                    // A canceled game gets only the status tab. A game not yet started gets
                    // status, video, data and selection; a started game drops status and adds
                    // attendance at the end.
                    val dynamicTabs = if (originalGame.isCanceled()) {
                        listOf(ScreenSection.MATCH_STATUS)
                    } else if (!originalGame.isStarted()) {
                        listOf(
                            ScreenSection.MATCH_STATUS,
                            ScreenSection.VIDEO,
                            ScreenSection.DATA,
                            ScreenSection.SELECTION,
                        )
                    } else {
                        listOf(
                            ScreenSection.VIDEO,
                            ScreenSection.DATA,
                            ScreenSection.SELECTION,
                            ScreenSection.MATCH_ATTEND,
                        )
                    }

                    // Each collector is tied to the remembered lazyListState, so each starts once
                    // per entry into this branch. snapshotFlow emits only when the value read by
                    // its producer changes.
                    LaunchedEffect(lazyListState) {
                        snapshotFlow(MatchDetailScreen2FirstVisibleItemIndex(lazyListState))
                            .collect(MatchDetailScreen2SelectTabOnScroll(selectedSectionState))
                    }

                    LaunchedEffect(lazyListState) {
                        snapshotFlow(MatchDetailScreen2IsScrollInProgress(lazyListState))
                            .collect(MatchDetailScreen2ClearTabClickOnScrollEnd(selectedSectionState))
                    }

                    // Marks the tapped section as selected by click, then scrolls to it. indexOf
                    // returns -1 when the section is not among the current tabs.
                    val handleSectionClick: (ScreenSection) -> Unit = { targetSection ->
                        selectedSectionState.value = selectedSectionState.value.copy(
                            targetSection,
                            dynamicTabs.indexOf(targetSection),
                            true,
                        )
                        coroutineScope.launch(
                            block = MatchDetailScreen2ScrollToSection(
                                coordinatorState,
                                lazyListState,
                                dynamicTabs,
                                targetSection,
                            ),
                        )
                    }

                    // A pull launches MatchDetailScreen2RefreshAction in the branch's coroutine
                    // scope with the view model and both ids.
                    SwipeRefresh(
                        state = swipeRefreshState,
                        onRefresh = {
                            coroutineScope.launch(
                                block = MatchDetailScreen2RefreshAction(viewModel, gameId, teamId),
                            )
                        },
                    ) {
                        // The header and body calls return composable lambdas that are invoked at
                        // once inside the coordinator's slots; the coordinator shares
                        // coordinatorState with the section scroll action.
                        CoordinatorLayout(
                            MatchDetailScreen2ScrollableState(lazyListState),
                            { MatchDetailScreen2Header(originalGame, matchData, teamId, gameId)() },
                            Modifier.fillMaxSize(),
                            coordinatorState,
                            content = { MatchDetailScreen2Body(
                                originalGame,
                                dynamicTabs,
                                handleSectionClick,
                                lazyListState,
                                selectedSectionState,
                                statusData,
                                isIntroExpanded,
                                successState,
                                gameId,
                                teamId,
                                handleEditAttendanceClick,
                                originalGame,
                                activity,
                                shareUtil,
                            )() },
                        )
                    }
                }

                else -> {}
            }
        }

        // The bottom bar reads the same Success state as the content but recomputes all its flags
        // on each recomposition.
        if (uiState is MatchDetailViewModel.MatchUiState.Success) {
            val successState = uiState as MatchDetailViewModel.MatchUiState.Success
            val originalGame = successState.originalGame
            val matchData = successState.matchInfo

            // Counts as a match only when the game has a match object whose id is not "-1".
            val isMatch = originalGame.match != null && originalGame.match.id != "-1"
            val isNotStarted = DateUtils2.parseIsoTime(originalGame.beginDate).time > currentTime
            // The registration start time is parsed only when StringUtils.isNotEmpty accepts the date, and then
            // only a non-blank date later than currentTime counts as not started.
            if (StringUtils.isNotEmpty(originalGame.regBeginDate)) {
                regBeginTime = DateUtils2.parseIsoTime(originalGame.regBeginDate).time
                val regBeginDate = originalGame.regBeginDate
                isRegNotStarted = !regBeginDate.isNullOrBlank() && regBeginTime > currentTime
            }
            // An empty registration end date never counts as ended.
            val isRegEnded = if (StringUtils.isNotEmpty(originalGame.regEndDate)) {
                val time = DateUtils2.parseIsoTime(originalGame.regEndDate).time
                val regEndDate = originalGame.regEndDate
                !regEndDate.isNullOrBlank() && time < currentTime
            } else {
                false
            }
            // A missing relationGame becomes -1 before it reaches the bottom buttons.
            val relationGame = originalGame.relationGame ?: -1
            val isPendingZero = originalGame.pending == 0
            val isNotMatch = !isMatch
            val currentTimeMillis = System.currentTimeMillis()
            val beginDate = originalGame.beginDate
            // A null beginDate gives 0, so currentTimeMillis < beginTime is false and isNotBegin
            // then depends only on gameNotBegin and status.
            val beginTime = if (beginDate != null) parseBeginDate(format, beginDate) else 0L
            // The bottom buttons show when any one of the three conditions holds.
            val isNotBegin = originalGame.gameNotBegin == 1 ||
                originalGame.status == 0 ||
                currentTimeMillis < beginTime

            // 报名开始倒计时
            LaunchedEffect(isRegNotStarted, regBeginTime) {
                // Nothing runs unless registration has not started; the keys restart the loop when
                // either value changes.
                if (!isRegNotStarted) {
                    return@LaunchedEffect
                }
                showSignCountdown.value = true
                while (showSignCountdown.value && regBeginTime > System.currentTimeMillis()) {
                    // Remaining time in whole seconds, truncated. For example, 90,500 ms left
                    // shows 90, then about 89 a second later; the loop stops once regBeginTime
                    // passes or showSignCountdown is cleared.
                    signCountdown.value = (regBeginTime - System.currentTimeMillis()) / 1000
                    delay(1000L)
                }
                showSignCountdown.value = false
            }

            // 排队提示文案
            LaunchedEffect(originalGame.paticipateCount, originalGame.signSeq) {
                // Keyed only on participant count and sign sequence, so a change in queuePlayers
                // alone does not rewrite the text. A positive signSeq gives the queue position;
                // otherwise a full game gives the waiting text and any other case gives an empty
                // string.
                val paticipateCount = originalGame.paticipateCount ?: 0
                val signSeq = originalGame.signSeq ?: 0
                queueText.value = if (signSeq > 0) {
                    String.format(
                        "排队中#%d\n已报%d人,排队%d人",
                        signSeq,
                        paticipateCount,
                        matchData.queuePlayers?.size,
                    )
                } else if (isAttendFull(originalGame)) {
                    String.format(
                        "排队候补\n已报%d人,排队%d人",
                        paticipateCount,
                        matchData.queuePlayers?.size,
                    )
                } else {
                    ""
                }
            }

            // 底部操作按钮
            if (isNotBegin) {
                // A missing pending value becomes -1. isRelationPending is then true only when
                // pending is at most 0 and the loaded game's relationGame is 2.
                val pending = gameInfo.value?.pending ?: -1
                val isRelationPending = if (pending <= 0) {
                    gameInfo.value?.relationGame == 2
                } else {
                    false
                }
                // Receives every computed flag, the countdown values and the queue text, plus the
                // handlers wrapped so each gets this load's game and match.
                FixedBottomActionButtons2(
                    context,
                    isRelationPending,
                    isActionExpanded.value,
                    isMatch,
                    isNotStarted,
                    isRegNotStarted,
                    isRegEnded,
                    isAttendFull(originalGame),
                    isPendingZero,
                    isNotMatch,
                    showSignCountdown.value,
                    signCountdown.value,
                    queueText.value,
                    relationGame,
                    teamId,
                    originalGame,
                    matchInfo.value?.rosterOperationAuthInfo,
                    uiState,
                    insuranceStatus,
                    showInsuranceTip,
                    { handleLeaveClick() },
                    { handlePendingClick() },
                    { handleApplyClick(originalGame, matchData) },
                    { handleEditAttendanceClick(originalGame) },
                    handleLineupClick,
                    handleSelfInsureClick,
                    {
                        // Opens the create screen only for a non-empty teamId and once a game is
                        // loaded; an empty teamId shows a toast.
                        if (!StringUtils.isEmpty(teamId)) { // 不是游客
                            gameInfo.value?.let { info ->
                                BMBaseRouter.BMCreateGAActivity(teamId, null, info.type, gameId, activity)
                            }
                        } else {
                            ToastUtil.show("当前是游客状态")
                        }
                    },
                )
            }
        }
    }
}

/**
 * Overload that takes the view model as a parameter and collects its gameInfo flow. The context
 * must be a FragmentActivity for the direct cast, while the cast to MatchDetailActivity uses as?
 * and gives null otherwise.
 */
@Composable
fun MatchDetailScreen2(
    viewModel: MatchDetailViewModel,
    gameId: String,
    teamId: String?,
    gameType: String?,
    fromMy: Boolean,
    onBackClick: () -> Unit
) {
    val context = LocalContext.current
    val activity = context as? MatchDetailActivity
    // rememberUpdatedState keeps the latest supportFragmentManager for the dialog shown below.
    val fragmentManager by rememberUpdatedState((context as FragmentActivity).supportFragmentManager)
    val gameInfo by viewModel.gameInfo.collectAsState()
    // Plain local, so it is reset to null on each recomposition.
    var dialogFragment: MatchResponseDialogFragment? = null

    // Builds the response dialog for the opposing team and shows it, unless one is already visible.
    fun showMatchResponseDialog(dialogType: Int) {
        // The visibility check covers only a dialog created during the current composition.
        if (dialogFragment?.isVisible == true) return
        // Picks the opposing side: from home, the away badge and name are shown; otherwise the
        // home ones.
        val isFromHome = teamId == gameInfo?.homeTeamId
        if (gameInfo != null) {
            val logoUrl = if (isFromHome) gameInfo?.awayTeam?.badge else gameInfo?.homeTeam?.badge
            val teamName = if (isFromHome) gameInfo?.awayTeam?.teamName else gameInfo?.homeTeam?.teamName
            dialogFragment = MatchResponseDialogFragment.newInstance(logoUrl, teamName, getDialogMessage(dialogType, gameInfo!!, isFromHome), dialogType)
        } else {
            // With no game loaded no dialog is built, and every later dialogFragment?. call does
            // nothing.
            dialogFragment = null
        }
        dialogFragment?.setOnDialogActionListener(object : MatchResponseDialogFragment.OnDialogActionListener {
            override fun onSimpleAcceptClick() {
                dialogFragment?.dismiss()
                gameInfo?.let {
                    // Accept opens the completion screen with the home team, the away team's name,
                    // the begin date and result code 219.
                    BMBaseRouter.BMCompleteAcceptInviteActivityForResult(null, teamId, it.homeTeamId, gameId, it.awayTeam.teamName, it.beginDate, null, 219)
                }
            }
            override fun onSimpleRejectClick() {
                dialogFragment?.dismiss()
                viewModel.updateGameInviteStatus(gameId, teamId)
            }
            override fun onSendInvitationClick() {}
            override fun onCancelInvitationClick() {}
            // From home, proceed calls doHomeRescueAction with false; otherwise doAwayRescueAction
            // with the away team's id and true. Both require a loaded game.
            override fun onNormalProceedClick() {
                dialogFragment?.dismiss()
                if (isFromHome) {
                    if (gameInfo != null) viewModel.doHomeRescueAction(gameId, gameInfo?.homeTeam?.teamId, false)
                } else {
                    if (gameInfo != null) viewModel.doAwayRescueAction(gameId, teamId, gameInfo!!.awayTeam.teamId, true)
                }
            }
            override fun onChangeOpponentClick() {
                dialogFragment?.dismiss()
                // Uses !!, so this throws if gameInfo has become null by the time of the click.
                BMBaseRouter.CreateGameActivity(teamId, gameId, gameInfo!!.awayTeamId)
            }
            override fun onActivityCancelClick() {
                dialogFragment?.dismiss()
                if (gameInfo != null) viewModel.doHomeRescueAction(gameId, gameInfo?.homeTeam?.teamId, true)
            }
            override fun onEditOpponentClick() { onChangeOpponentClick() }
            // Opens training creation without dismissing the response dialog first.
            override fun onConvertToTrainingClick() {
                BMBaseRouter.BMCreateTrainingActivity(teamId, gameId, "")
            }
            override fun onChangeToTrainingClick() {
                onConvertToTrainingClick()
            }
            // Same call as onActivityCancelClick, but without the null check on gameInfo before
            // calling.
            override fun onCancelActivityClick() {
                dialogFragment?.dismiss()
                viewModel.doHomeRescueAction(gameId, gameInfo?.homeTeam?.teamId, true)
            }
            // Closes the dialog and finishes the hosting activity; with a null activity only the
            // dismissal happens.
            override fun onCancelClick() {
                dialogFragment?.dismiss()
                activity?.finish()
            }
        })
        // Back presses and outside taps do not close it, so one of the listener's actions must end
        // it.
        dialogFragment?.isCancelable = false
        dialogFragment?.show(fragmentManager, "MatchResponseDialog")
    }

}
