/*
 * Renders the match detail screen and its share actions inside the hosting MatchDetailActivity.
 * The screen asks MatchDetailViewModel for the detail, then collects its UI state and sign-up
 * status flows. Its effects also keep a local broadcast receiver registered while the screen is
 * composed. A Success state copies the game and match info into local Compose state, which the
 * share actions and the bottom roster row read. The first few top-level helpers decide visibility
 * and draw the section tab row used both in the list and as a sticky overlay. The onShare helpers
 * wrap each share call and report progress or failure with a toast.
 */
package cn.solnoto.banma.ui.gamedetail

import android.app.Activity
import android.content.IntentFilter
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.compose.ui.res.painterResource
import cn.solnoto.banma.home.R
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.solnoto.banma.ui.gamedetail.SharePanelFragment
import cn.solnoto.banma.viewmodel.MatchDetailViewModel
import app.common.StringUtil
import app.util.BMBaseRouter
import app.common.DateUtil
import util.ToastUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Composable
fun MatchEventDetailScreen(
    gameId: String?,
    teamId: String?,
    onBackClick: () -> Unit
) {
    // The ViewModel is scoped to the nearest ViewModelStoreOwner, so it survives recomposition and
    // keeps the fetched state across it.
    val viewModel: MatchDetailViewModel = viewModel()
    val uiState by viewModel.uiState.collectAsState()
    val updateStatusResult by viewModel.updateStatusResult.collectAsState()
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Kept as a state object so it can be handed to the list content, which reads and writes the
    // same selection as the sticky tab row.
    val selectedTabState = remember { mutableStateOf(ScreenEventSection.MATCH_STATUS) }
    var selectedTab by selectedTabState
    // Sticky once the tab row, the list's item 1, reaches the top of the list.
    val isHeaderSticky by remember { derivedStateOf { listState.firstVisibleItemIndex >= 1 } }
    val isIntroExpandedState = remember { mutableStateOf(false) }
    var toolbarStateDegree by remember { mutableStateOf(true) }
    val df = remember { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.CHINA) }
    // Read again on every recomposition, so every deadline comparison on this screen uses the
    // time of the latest composition.
    val now = System.currentTimeMillis()
    var timestamp by remember { mutableStateOf(0L) }
    val queueTextState = remember { mutableStateOf("") }
    val context = LocalContext.current
    // The cast throws ClassCastException if the screen is hosted by any other context. The
    // activity also supplies the lifecycle and fragment manager used below.
    val activity = context as MatchDetailActivity
    // Captured once on first composition and reused for every share panel shown from this screen.
    val fragmentManager by remember { mutableStateOf(context.supportFragmentManager) }
    var isLoading by remember { mutableStateOf(false) }

    // Passed as a state object to the share callbacks, so they read the current game info when
    // clicked rather than the value at creation time.
    val gameInfoState = remember { mutableStateOf<GameInfo?>(null) }
    var gameInfo by gameInfoState
    var matchInfo by remember { mutableStateOf<MatchInfo?>(null) }


    val shareUtil = remember { ComposeBMShareUtil(context) }

    // Shared with the share callbacks, which can change it when the panel is used or closed.
    val showShareDialogState = remember { mutableStateOf(false) }
    var showShareDialog by showShareDialogState

    // Plain locals, reset to false and 0 on each recomposition of the screen. They are only
    // assigned inside the bottom bar's Success branch.
    var isRegEnded = false
    var regBeginTime = 0L
    var isActive by remember { mutableStateOf(false) }
    val lifecycle = activity.lifecycle
    LaunchedEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            isActive = event == Lifecycle.Event.ON_RESUME
        }
        // addObserver replays events up to the lifecycle's current state, so isActive is set
        // immediately if the activity is already resumed.
        lifecycle.addObserver(observer)
        // Detach the observer once the effect's job completes
        coroutineContext[Job]?.invokeOnCompletion(
            MatchEventDetailScreenRemoveLifecycleObserver(lifecycle, observer)
        )
    }

    // Broadcast Receiver Logic
    val localBroadcastManager = remember { LocalBroadcastManager.getInstance(context) }
    // Remembered without keys, so the receiver keeps the gameId and teamId of the first
    // composition even if the arguments change later.
    val broadcastReceiver = remember {
        MatchEventDetailScreenRefreshReceiver(viewModel, gameId, teamId)
    }

    // Keyed on Unit, so registration happens once per entry into composition. The returned
    // disposable unregisters the same receiver instance.
    androidx.compose.runtime.DisposableEffect(Unit) {
        val filter = android.content.IntentFilter().apply {
            addAction("cn.solnoto.banma.GAME_DETAIL_UPDATE")
            addAction("cn.solnoto.banma.LIVE_VIDEO_LIST_ADD")
            addAction("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE")
            addAction("cn.solnoto.banma.USER_LOGIN_SUCCESS")
        }
        localBroadcastManager.registerReceiver(broadcastReceiver, filter)
        MatchEventDetailScreenUnregisterReceiverOnDispose(
            localBroadcastManager,
            broadcastReceiver
        )
    }
    // Changing either id cancels any running fetch and starts a new one for the new pair.
    LaunchedEffect(gameId, teamId) {
        viewModel.fetchMatchDetail(gameId, teamId)
    }

    // Keep local copies of the game and match info
    LaunchedEffect(uiState) {
        // Loading and Error states leave the previous copies untouched, so the last successful
        // game and match info stay available.
        if (uiState is MatchDetailViewModel.MatchUiState.Success) {
            // The explicit cast is needed because uiState is a delegated property, which Kotlin
            // cannot smart-cast.
            val success = uiState as MatchDetailViewModel.MatchUiState.Success
            gameInfo = success.originalGame
            matchInfo = success.matchInfo
        }
    }

    // React to sign-up status updates
    LaunchedEffect(updateStatusResult) {
        // The subject is bound to a val so each branch can smart-cast it and read its fields.
        when (val result = updateStatusResult) {
            is MatchDetailViewModel.UpdateStatusResult.Loading -> {
                isLoading = true
            }
            is MatchDetailViewModel.UpdateStatusResult.Success -> {
                // On success the detail is fetched again first, so this screen shows the new
                // status when the user returns from the result page.
                isLoading = false
                // Refresh data
                viewModel.fetchMatchDetail(gameId, teamId)
                
                // Navigate to Result
                BMBaseRouter.BMGameSignupResultActivity(
                    gameId,
                    teamId,
                    result.finalStatus,
                    result.signSeq,
                    result.data?.ad
                )
            }
            is MatchDetailViewModel.UpdateStatusResult.Error -> {
                isLoading = false
                ToastUtil.show(result.message)
                // Only the Error branch resets the result. The Success branch leaves it in place
                // after routing.
                viewModel.resetUpdateStatusResult()
            }
            else -> {}
        }
    }

    // Share requires loaded game info and no sign-up update in flight. Otherwise it shows a "data
    // loading, please wait" toast.
    val handleShareClick: () -> Unit = {
        if (gameInfo != null && !isLoading && activity != null) {
            val shareFragment = SharePanelFragment()
            val args = Bundle()
            // The id comes from the local game info copy, while teamId comes from the screen
            // argument.
            args.putString("gameId", gameInfo?.id)
            args.putString("teamId", teamId)
            shareFragment.arguments = args
            // The callbacks, in order, are WeChat, Moments, QQ, poster and close. Each takes the
            // fragment and the shared state holders it needs.
            shareFragment.setShareCallbacks(
                MatchEventDetailScreenShareToWechatAction(
                    shareFragment, activity, teamId, shareUtil, showShareDialogState, gameInfoState
                ),
                MatchEventDetailScreenShareToMomentsAction(
                    shareFragment, teamId, shareUtil, showShareDialogState, gameInfoState
                ),
                MatchEventDetailScreenShareToQQAction(
                    shareFragment, teamId, shareUtil, showShareDialogState, gameInfoState
                ),
                MatchEventDetailScreenSharePosterAction(
                    activity, teamId, shareFragment, gameInfoState, showShareDialogState
                ),
                MatchEventDetailScreenCloseSharePanelAction(
                    shareFragment, showShareDialogState
                )
            )
            // Shown through the activity's fragment manager under the tag "SharePanel".
            shareFragment.show(fragmentManager, "SharePanel")
            showShareDialog = true
        } else {
            ToastUtil.show("数据加载中，请稍后")
        }
    }

    // Both the in-list tabs and the sticky overlay use this handler, so a tap from either updates
    // one selection and scrolls the list back to its top.
    val handleTabClick: (ScreenEventSection) -> Unit = { tab: ScreenEventSection ->
        selectedTab = tab
        coroutineScope.launch(block = MatchEventDetailScreenScrollToTop(listState))
    }

    Scaffold(
        topBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFE05C50))
                    .height(56.dp),
                contentAlignment = Alignment.Center
            ) {
                IconButton(
                    onClick = onBackClick,
                    modifier = Modifier.align(Alignment.CenterStart)
                ) {
                    Icon(painterResource(R.drawable.title_icon_back), "返回", Modifier.size(24.dp), Color.White)
                }
                Text(
                    text = "比赛详情",
                    color = Color.White,
                    fontSize = 16.sp
                )
                // The share button only appears once detail data has loaded, which keeps
                // handleShareClick from being reachable in Loading or Error.
                if (uiState is MatchDetailViewModel.MatchUiState.Success) {
                    Row(modifier = Modifier.align(Alignment.CenterEnd)) {
                        IconButton(onClick = handleShareClick) {
                            Icon(painterResource(R.drawable.match_share), "分享", Modifier.size(24.dp), Color.White)
                        }
                    }
                }
            }
        },
        bottomBar = {
            if (uiState is MatchDetailViewModel.MatchUiState.Success) {
                val success = uiState as MatchDetailViewModel.MatchUiState.Success
                val originalGame = success.originalGame
                val matchInfo = success.matchInfo
                // The begin and end dates are parsed only when present, so an empty date leaves
                // the defaults of 0 and not ended.
                if (StringUtil.isNotEmpty(originalGame.regBeginDate)) {
                    regBeginTime = DateUtil.parseDate(originalGame.regBeginDate).time
                }
                if (StringUtil.isNotEmpty(originalGame.regEndDate)) {
                    val time = DateUtil.parseDate(originalGame.regEndDate).time
                    val regEndDate = originalGame.regEndDate
                    // The registration counts as ended only when an end date is present and its
                    // parsed time is earlier than the time of the latest composition.
                    isRegEnded = !regEndDate.isNullOrBlank() && time < now
                }
                // The queue text block restarts whenever the participant count or signSeq changes.
                // A new Success with the same two values does not rerun it.
                LaunchedEffect(
                    originalGame.paticipateCount,
                    originalGame.signSeq,
                    MatchEventDetailScreenUpdateQueueText(originalGame, matchInfo, queueTextState)
                )
            }
        },
        backgroundColor = Color(0xFFF5F5F5)
    ) { innerPadding ->
        when (uiState) {
            is MatchDetailViewModel.MatchUiState.Loading -> {
                // Centered spinner inside the Scaffold padding while the detail loads.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = MaterialTheme.colors.primary)
                }
            }
            is MatchDetailViewModel.MatchUiState.Error -> {
                // Every Error state shows the same "this match has been cancelled" text, whatever
                // the failure was.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            text = "本次比赛已取消",
                            color = Color(0xFF1D2129),
                            fontSize = 16.sp
                        )
                    }
                }
            }
            is MatchDetailViewModel.MatchUiState.Success -> {
                // uiState is read again through the delegate here, so this branch uses the Success
                // value of this composition.
                val success = uiState as MatchDetailViewModel.MatchUiState.Success
                val matchInfo = success.matchInfo
                val statusData = success.statusData
                Box(modifier = Modifier.fillMaxSize()) {
                    Column(modifier = Modifier.fillMaxSize()) {
                        // weight(1f) lets the list take the height left over after the optional
                        // roster row, which stays pinned below it.
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .weight(1f)
                                .padding(innerPadding),
                            state = listState,
                            contentPadding = PaddingValues(0.dp),
                            content = MatchEventDetailScreenListContent(
                                gameInfoState,
                                matchInfo,
                                teamId,
                                gameId,
                                handleTabClick,
                                selectedTabState,
                                statusData,
                                success,
                                isIntroExpandedState
                            )
                        )
                        // gameInfo is the copy made by the LaunchedEffect above, which runs after
                        // composition. On the first Success frame it can still be null, so the
                        // check waits for the next recomposition.
                        if (shouldShowStartingRoster(uiState, gameInfo, teamId)) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.White)
                                    .padding(horizontal = 16.dp, vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                StartingRoster(gameInfo, matchInfo.rosterOperationAuthInfo)
                            }
                        }
                    }
                    // Drawn in the same Box after the column with zIndex 10, so the tab row floats
                    // above the list once the in-list tabs have scrolled off.
                    if (isHeaderSticky && isGameValid(gameInfo)) {
                        TopEventTabs(
                            ScreenEventSection.values(),
                            selectedTab,
                            handleTabClick,
                            Modifier
                                .fillMaxWidth()
                                .background(Color.White)
                                .shadow(4.dp)
                                .zIndex(10f)
                        )
                    }
                }
            }
            else -> {}
        }
    }
}

/**
 * Any state other than Success returns false. Without a teamId, the game type must also equal
 * "game". For example, teamId null with type "race" returns false, while teamId "7" needs only the
 * Success state's rosterOperationAuthInfo.
 */
private fun shouldShowStartingRoster(
    uiState: MatchDetailViewModel.MatchUiState,
    gameInfo: GameInfo?,
    teamId: String?
): Boolean {
    return if (teamId.isNullOrEmpty()) {
        val isGame = gameInfo?.type == "game"
        isGame && (uiState as? MatchDetailViewModel.MatchUiState.Success)?.rosterOperationAuthInfo != null
    } else {
        (uiState as? MatchDetailViewModel.MatchUiState.Success)?.rosterOperationAuthInfo != null
    }
}

/**
 * A null limit or count counts as 0, and a limit of 0 never counts as full. For example, limit 20
 * with 20 attended returns true, limit 20 with 19 returns false, and limit null with 50 returns
 * false.
 */
internal fun isAttendFull(gameInfo: GameInfo): Boolean {
    val limit = gameInfo.limitAttendCount ?: 0
    val attended = gameInfo.attendCount ?: 0
    return limit > 0 && attended >= limit
}


/**
 * Draws one clickable label per section in array order and highlights the one equal to
 * selectedSection. The row scrolls horizontally when the labels are wider than the screen.
 */
@Composable
internal fun TopEventTabs(
    sections: Array<ScreenEventSection>,
    selectedSection: ScreenEventSection,
    onSectionClick: (ScreenEventSection) -> Unit,
    modifier: Modifier = Modifier
) {
    val selectedColor = Color(0xFFD54F3F)
    val normalColor = Color(0xFF999999)
    val tabBackground = Color(0xFFEEEEEE)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(tabBackground)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start
    ) {
        // Each tap reports its own section; this composable keeps no selection state of its own.
        sections.forEach { section ->
            Box(
                modifier = Modifier
                    .clickable { onSectionClick(section) }
                    .padding(horizontal = 20.dp, vertical = 14.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = section.title,
                            color = if (section == selectedSection) selectedColor else normalColor,
                            fontSize = 16.sp,
                            fontWeight = if (section == selectedSection) FontWeight.Bold else FontWeight.Normal
                        )
                    }
                    // Only the selected section gets the 24 by 2 dp indicator bar under its label.
                    if (section == selectedSection) {
                        Box(
                            modifier = Modifier
                                .width(24.dp)
                                .height(2.dp)
                                .background(selectedColor)
                                .padding(top = 4.dp)
                        )
                    }
                }
            }
        }
    }

}

/**
 * The "jumping to WeChat" toast appears only if shareToWechatMin returns without throwing. Any
 * exception it throws is swallowed and replaced by a toast suggesting WeChat may not be installed.
 */
internal fun onShareWx(activity: Activity, gameInfo: GameInfo, teamId: String?, bmShareUtil: ComposeBMShareUtil) {
    try {
        bmShareUtil.shareToWechatMin(gameInfo, teamId, activity, MatchEventDetailScreenOnShareWxClosure)
        ToastUtil.show("正在跳转到微信...")
    } catch (e: Exception) {
        ToastUtil.show("微信分享失败，请检查是否安装微信")
    }
}

/**
 * Same pattern as onShareWx for QQ, with no activity argument passed to the share utility.
 */
internal fun onShareQQ(gameInfo: GameInfo, teamId: String?, bmShareUtil: ComposeBMShareUtil) {
    try {
        bmShareUtil.shareToQQ(gameInfo, teamId, MatchEventDetailScreenOnShareQQClosure)
        ToastUtil.show("正在跳转到QQ...")
    } catch (e: Exception) {
        ToastUtil.show("QQ分享失败，请检查是否安装QQ")
    }
}

/**
 * Shares to WeChat Moments through shareToMoment, using the same try-and-toast pattern as the
 * other share helpers.
 */
internal fun onShareCircle(gameInfo: GameInfo, teamId: String?, bmShareUtil: ComposeBMShareUtil) {
    try {
        bmShareUtil.shareToMoment(gameInfo, teamId, MatchEventDetailScreenOnShareCircleClosure)
        ToastUtil.show("正在跳转到微信朋友圈...")
    } catch (e: Exception) {
        ToastUtil.show("朋友圈分享失败，请检查是否安装微信")
    }
}

/**
 * Builds a GameHBDialog, gives it the game, its id and the team, then calls its onClick with its
 * own mHb. Any exception shows a toast that includes the exception's message.
 */
internal fun onShareHB(activity: Activity, gameInfo: GameInfo, teamId: String?) {
    try {
        val dialog = GameHBDialog(activity)
        dialog.setData(gameInfo, gameInfo.id ?: "", teamId)
        dialog.onClick(dialog.mHb)
    } catch (e: Exception) {
        ToastUtil.show("海报分享失败：${e.message}")
    }
}
