/*
 * Renders the video and highlights block of a match detail screen from the loaded match state.
 * VideoSection picks one of four views: the replay list when lives exist, VideoWithData for
 * statuses -3, -4, 0 and 1, a plain "no video" row when the status is -1 and the game has started,
 * or the VideoEmptyState promo cards otherwise. VideoWithData adds sharing through BMShareDialog
 * and a reservation that writes a one-hour event into the device calendar through CalendarUtils,
 * asking for READ_CALENDAR and WRITE_CALENDAR first when they are missing. The reservation state
 * lives in two remembered State holders, which the permission callback, the IO loading effect and
 * the click handler all read and write. realTimeCountdown ticks once per second until the start
 * time and feeds LiveNotStartedStatus.
 */
package cn.solnoto.banma.ui.gamedetail

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import cn.solnoto.banma.bmshare.widget.BMShareDialog
import cn.solnoto.banma.viewmodel.MatchDetailViewModel
import app.util.BMBaseRouter
import common.ShareUrls
import common.Toasts
import api.ImageUrls
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import app.common.StringUtils

/**
 * Chooses which video view to show. Lives take precedence over any live status, and a null
 * liveStatus is treated like any status other than -1.
 */
@Composable
fun VideoSection(
    data: MatchDetailViewModel.MatchUiState.Success,
    livesCount: Int
) {
    val originalGame = data.originalGame
    // lives is nullable, and both null and an empty list count as no replay below, because each
    // check is isNotEmpty() == true.
    val lives = data.lives

    // Without the original game nothing is emitted at all, not even the section title, so the
    // whole section disappears from the layout.
    if (originalGame == null) {
        return
    }

    // 准备视频比赛数据
    val videoMatch = VideoMatch(
        homeTeam = originalGame.homeTeam.teamName ?: "主队",
        awayTeam = originalGame.awayTeam.teamName ?: "客队",
        liveStatus = originalGame.liveStatus?.status,
        liveStatusLabel = originalGame.liveStatus?.statusLabel,
        beginDate = originalGame.beginDate,
        liveCount = livesCount,
        hasLiveRecord = lives?.isNotEmpty() == true,
        liveEnable = originalGame.liveStatus != null && originalGame.liveStatus?.status != -1
    )

    Column {
        if (lives?.isNotEmpty() == true) {
            // 有回放数据时优先显示回放
            MatchVideoSection(
                lives = lives,
                originalGame = originalGame
            )
        } else if (originalGame.liveStatus?.status != -1) {
            // 根据直播状态决定显示内容
            when (originalGame.liveStatus?.status) {
                -3, -4, 0 -> {
                    // Statuses -3, -4 and 0 are the not-started states here. For them
                    // VideoWithData shows a countdown, a share button and a reserve button.
                    VideoWithData(
                        videoMatch = videoMatch,
                        game = originalGame
                    )
                }
                // Status 1 is live. VideoWithData renders the share and enter-live-room buttons
                // for it, choosing them from the same status carried in videoMatch.liveStatus.
                1 -> {
                    VideoWithData(
                        videoMatch = videoMatch,
                        game = originalGame
                    )
                }
                // 默认状态：显示引导界面
                else -> {
                    // Any status other than -3, -4, 0 and 1 reaches this branch, including a null
                    // status and values such as 3.
                    if (lives?.isNotEmpty() == true) {
                        MatchVideoSection(
                            lives = lives,
                            originalGame = originalGame
                        )
                    } else {
                        // The promo cards receive the VideoSectionOpenLiveClick and
                        // VideoSectionStreamingGuideClick handlers. The status -1 path further
                        // down passes a different pair.
                        VideoEmptyState(
                            onOpenClick = VideoSectionOpenLiveClick,
                            onGuideClick = VideoSectionStreamingGuideClick
                        )
                    }
                }
            }
        } else if (originalGame.isStarted()) {
            // Status -1 with a started game gives a 10 dp grey divider, followed by a title row
            // stating that this match has no video.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(10.dp)
                    .background(Color(0xFFEEEEEE))
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "视频",
                    fontSize = 16.sp,
                    color = Color(0xFF333333)
                )
                Text(
                    text = "本场没有视频",
                    modifier = Modifier.padding(end = 8.dp),
                    fontSize = 14.sp,
                    color = Color(0xFF999999)
                )
            }
        } else {
            // Status -1 for a game that has not started shows the promo cards, but with the
            // LiveOff pair of click handlers.
            VideoEmptyState(
                onOpenClick = VideoSectionLiveOffOpenLiveClick,
                onGuideClick = VideoSectionLiveOffStreamingGuideClick
            )
        }
    }
}

/**
 * Shows the title, cover image, team line and status-specific actions for one match, and owns the
 * share dialog and the calendar reservation for it. game supplies the id, names and badges used
 * for sharing and routing. videoMatch supplies the begin date, the labels and the status that
 * picks the action row.
 */
@Composable
fun VideoWithData(
    videoMatch: VideoMatch,
    game: GameInfo
) {
    val context = LocalContext.current
    // If the composition is not hosted by an Activity, the function returns before any state is
    // remembered and nothing is drawn. BMShareDialog is constructed with this Activity.
    val activity = context as? Activity ?: return
    val lifecycleOwner = LocalLifecycleOwner.current
    // The State objects themselves are kept, not just the delegated vars, so they can be handed to
    // the permission callback and the IO loader, which update them from outside this scope.
    // isReserved and eventId read and write these same holders.
    val isReservedState = remember { mutableStateOf(false) }
    var isReserved by isReservedState
    val eventIdState = remember { mutableStateOf<Long?>(null) }
    var eventId by eventIdState
    // Z in this pattern takes a numeric offset such as +0800. A begin date in any other shape
    // makes parse throw ParseException, which addCalendarEvent catches and only prints.
    val dateFormat = remember { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA) }
    // 分享弹窗，首次点击分享时创建
    var mShareDialog: BMShareDialog? = null

    // The result arrives as a map from permission to granted, and the event is added only when
    // every entry is true. An empty map also passes, since all() on an empty collection returns
    // true.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.all { it.value }) {
            // After the grant, the same addCalendarEvent path as a direct reservation runs. Its
            // callback is built from the two state holders and receives the new event id.
            addCalendarEvent(
                context,
                videoMatch,
                dateFormat,
                VideoWithDataMarkReservedAfterPermission(eventIdState, isReservedState)
            )
        } else {
            Toasts.show("需要日历权限才能完成预约")
        }
    }

    // 已有日历权限时在后台线程处理预约状态
    LaunchedEffect(videoMatch.beginDate) {
        // This check avoids a permission prompt on first display. Without both calendar
        // permissions no stored reservation is looked up, and the button starts as 预约直播.
        if (hasCalendarPermissions(context)) {
            // The loader runs on Dispatchers.IO with the same dateFormat and state holders.
            // Because the effect is keyed on beginDate, it reruns when the begin date changes and
            // is cancelled when the composable leaves.
            withContext(
                Dispatchers.IO,
                VideoWithDataLoadReservation(videoMatch, context, dateFormat, eventIdState, isReservedState)
            )
        }
    }

    // 分享逻辑
    val onShareLiveClick: () -> Unit = {
        if (mShareDialog == null) {
            // The dialog is constructed only when mShareDialog is null, and the share parameters
            // below are set only on that path. A dialog that is reused keeps the URL and texts it
            // was built with.
            mShareDialog = BMShareDialog(true, true, true, false, activity)

            // 确定分享参数
            val shareUrl = ShareUrls.gameShareUrl(game.id, null)
            // Picks the share thumbnail in this order: the match icon, then the home badge, then
            // the away badge. If all three are empty, the dialog gets null.
            val shareImageUrl = when {
                game.match != null && !StringUtils.isEmpty(game.match.icon) -> ImageUrls.sizedUrl(game.match.icon, 4)
                !StringUtils.isEmpty(game.homeTeam.badge) -> ImageUrls.sizedUrl(game.homeTeam.badge, 4)
                !StringUtils.isEmpty(game.awayTeam.badge) -> ImageUrls.sizedUrl(game.awayTeam.badge, 4)
                else -> null
            }

            // For type "game" the share text reads, for example, "Lions VS Tigers". Any other type
            // shares game.name instead.
            val zhufu = if (game.type == "game") {
                String.format("%s VS %s", game.homeTeam.teamName, game.awayTeam.teamName)
            } else {
                game.name
            }

            // matchName is replaced by "" whenever StringUtils.isEmpty reports it empty. The final
            // argument is always null.
            mShareDialog?.setShareUrl(
                shareUrl,
                zhufu,
                if (StringUtils.isEmpty(game.matchName)) "" else game.matchName,
                shareImageUrl,
                null
            )
        }
        mShareDialog?.show()
    }

    // 预约/取消预约直播的核心逻辑
    val onReservationClick: () -> Unit = {
        if (isReserved) {
            // 取消预约逻辑
            if (eventId != null) {
                // eventId is a delegated var, so Kotlin cannot smart-cast it after the null check,
                // and !! is needed here. If isReserved is true but eventId is null, the click does
                // nothing.
                val success = CalendarUtils.removeEventFromCalendar(context, eventId!!)
                // State is cleared only on a successful removal. On failure isReserved stays true,
                // so the user can retry.
                if (success) {
                    isReserved = false
                    eventId = null
                    Toasts.show("已取消预约")
                } else {
                    Toasts.show("取消失败，请重试")
                }
            }
        } else {
            // 预约逻辑
            val hasPermissions = CalendarPermissionHandler.hasAllCalendarPermissions(context)
            // With permission already held, the event is added directly. Otherwise the
            // permission request runs through permissionLauncher, whose result callback adds
            // the event.
            if (hasPermissions) {
                // Adds the event on the calling thread and hands the new id to the callback built
                // from the state holders. Nothing is reported back when the date fails to parse or
                // CalendarUtils returns -1.
                addCalendarEvent(
                    context,
                    videoMatch,
                    dateFormat,
                    VideoWithDataMarkReserved(eventIdState, isReservedState)
                )
            } else {
                // The two permissions requested here are the same two that hasCalendarPermissions
                // checks. The result lands in the permissionLauncher callback above.
                permissionLauncher.launch(
                    arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                )
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp)
    ) {
        // 标题
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "视频&集锦",
                fontSize = 16.sp,
                color = Color(0xFF333333)
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Only status -1 counts as no match. A null liveStatus gives true here and falls through
        // to the else branch of the status switch below.
        val hasMatch = game.liveStatus?.status != -1

        if (!hasMatch) {
            // 直播状态为 -1 时显示默认界面
            VideoEmptyState(
                onOpenClick = VideoWithDataOpenLiveClick,
                onGuideClick = VideoWithDataStreamingGuideClick
            )
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(4.dp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 视频封面
                Box(
                    modifier = Modifier
                        .size(120.dp, 68.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0xFFE8E8E8)),
                    contentAlignment = Alignment.Center
                ) {
                    // The cover is a fixed drawable, not a frame from the video. It is cropped
                    // into a 120 by 68 dp box at 0.9 alpha over a light grey background.
                    Image(
                        painter = painterResource(id = cn.solnoto.banma.home.R.drawable.ic_match_video),
                        contentDescription = "视频封面图",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        alpha = 0.9f
                    )
                }

                Spacer(modifier = Modifier.width(12.dp))

                // weight(1f) gives the text column the width left after the 120 dp cover and the
                // 12 dp gap, so long team names ellipsize on one line.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "${videoMatch.homeTeam}VS${videoMatch.awayTeam}",
                        modifier = Modifier.padding(bottom = 4.dp),
                        fontSize = 14.sp,
                        color = Color(0xFF333333),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // 根据直播状态显示不同内容
                    when (videoMatch.liveStatus) {
                        -3, -4, 0 -> { // 直播未开始，显示倒计时
                            // The countdown text is refreshed once a second by realTimeCountdown.
                            // The buttons below repeat the sizes and colours ButtonsRow uses, but
                            // the second button is the reserve toggle.
                            LiveNotStartedStatus(videoMatch.beginDate)
                            Spacer(modifier = Modifier.height(8.dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Button(
                                    onClick = onShareLiveClick,
                                    modifier = Modifier
                                        .size(80.dp, 24.dp)
                                        .clip(RoundedCornerShape(4.dp)),
                                    elevation = ButtonDefaults.elevation(0.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        backgroundColor = Color(0xFFD54F3F),
                                        contentColor = Color.White
                                    ),
                                    contentPadding = PaddingValues(0.dp)
                                ) {
                                    Text(text = "分享", fontSize = 12.sp)
                                }
                                Spacer(modifier = Modifier.width(12.dp))
                                Button(
                                    onClick = onReservationClick,
                                    modifier = Modifier
                                        .size(70.dp, 24.dp)
                                        .clip(RoundedCornerShape(4.dp)),
                                    elevation = ButtonDefaults.elevation(0.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        backgroundColor = Color(0xFF3FD57B),
                                        contentColor = Color.White
                                    ),
                                    contentPadding = PaddingValues(0.dp)
                                ) {
                                    // The label follows isReserved, so it flips when the calendar
                                    // callbacks or the cancel path update that state.
                                    Text(
                                        text = if (isReserved) "取消预约" else "预约直播",
                                        fontSize = 12.sp
                                    )
                                }
                            }
                        }
                        1 -> { // 正在直播
                            // Status 1 uses the server label when one is present and falls back to
                            // 直播中. The action opens the live room for game.id.
                            StatusRow(game.liveStatus?.statusLabel ?: "直播中", Color(0xFFFF4081))
                            Spacer(modifier = Modifier.height(8.dp))
                            ButtonsRow(
                                onShareLiveClick = onShareLiveClick,
                                actionText = "进入直播间",
                                onActionClick = {
                                    BMBaseRouter.BMGameliveActivity2ForResult(
                                        game.id,
                                        null,
                                        0
                                    )
                                }
                            )
                        }
                        // Status 3 differs from the live case only in its fallback label.
                        3 -> { // 直播中断
                            StatusRow(game.liveStatus?.statusLabel ?: "直播中断", Color(0xFFFF4081))
                            Spacer(modifier = Modifier.height(8.dp))
                            ButtonsRow(
                                onShareLiveClick = onShareLiveClick,
                                actionText = "进入直播间",
                                onActionClick = {
                                    BMBaseRouter.BMGameliveActivity2ForResult(
                                        game.id,
                                        null,
                                        0
                                    )
                                }
                            )
                        }
                        else -> { // 直播结束
                            // Every other status, including null, is shown as ended when no
                            // statusLabel is given, and it keeps the same enter-live-room action.
                            StatusRow(game.liveStatus?.statusLabel ?: "直播结束", Color(0xFFFF4081))
                            Spacer(modifier = Modifier.height(8.dp))
                            ButtonsRow(
                                onShareLiveClick = onShareLiveClick,
                                actionText = "进入直播间",
                                onActionClick = {
                                    BMBaseRouter.BMGameliveActivity2ForResult(
                                        game.id,
                                        null,
                                        0
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Wraps a single status label in a vertically centred row, drawn in the caller's colour at 12 sp
 * and medium weight.
 */
@Composable
private fun StatusRow(label: String, color: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = label,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            color = color
        )
    }
}

/**
 * Composes the line 直播还有 <countdown> 开始. The countdown is padded with one space on each side and
 * drawn in the accent red.
 */
@Composable
private fun LiveNotStartedStatus(beginDateStr: String?) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "直播还有",
            fontSize = 12.sp,
            color = Color(0xFF666666)
        )
        Text(
            text = " " + realTimeCountdown(beginDateStr) + " ",
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            color = Color(0xFFD54F3F)
        )
        Text(
            text = "开始",
            fontSize = 12.sp,
            color = Color(0xFF666666)
        )
    }
}

/**
 * Places a share button on the left and a caller-labelled action button 12 dp to its right. The
 * sizes, 80 by 24 dp and 70 by 24 dp, match the inline not-started row.
 */
@Composable
private fun ButtonsRow(
    onShareLiveClick: () -> Unit,
    onActionClick: () -> Unit,
    actionText: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Button(
            onClick = onShareLiveClick,
            modifier = Modifier
                .size(80.dp, 24.dp)
                .clip(RoundedCornerShape(4.dp)),
            elevation = ButtonDefaults.elevation(0.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color(0xFFD54F3F),
                contentColor = Color.White
            ),
            contentPadding = PaddingValues(0.dp)
        ) {
            Text(text = "分享", fontSize = 12.sp)
        }
        Spacer(modifier = Modifier.width(12.dp))
        Button(
            onClick = onActionClick,
            modifier = Modifier
                .size(70.dp, 24.dp)
                .clip(RoundedCornerShape(4.dp)),
            elevation = ButtonDefaults.elevation(0.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color(0xFF3FD57B),
                contentColor = Color.White
            ),
            contentPadding = PaddingValues(0.dp)
        ) {
            Text(
                text = actionText,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * True only when both READ_CALENDAR and WRITE_CALENDAR are granted. One missing permission makes
 * it false.
 */
private fun hasCalendarPermissions(context: Context): Boolean {
    val permissions = arrayOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )
    return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}

/**
 * Builds a one-hour calendar event from the match and reports its id through onEventAdded. Nothing
 * is reported when the begin date is null or unparseable, when CalendarUtils returns -1, or when
 * any exception is thrown, and failures are only printed.
 */
private fun addCalendarEvent(
    context: Context,
    videoMatch: VideoMatch,
    dateFormat: SimpleDateFormat,
    onEventAdded: (Long) -> Unit
) {
    try {
        // A null beginDate becomes "", which parse rejects with ParseException, caught below. The
        // elvis return covers a null Date coming from the platform type.
        val beginDate = dateFormat.parse(videoMatch.beginDate ?: "") ?: return
        val startTime = beginDate.time
        // 60 * 60 * 1000 is 3,600,000 ms, so an event starting at T ends one hour later. The
        // product fits in Int before it is added to the Long start.
        val endTime = startTime + 60 * 60 * 1000 // 1小时后

        // The title reads, for example, "LionsVSTigers 直播", since there are no spaces around VS.
        // The description holds the status label, or nothing if it is null, and the live count
        // passed into VideoSection.
        val eventTitle = "${videoMatch.homeTeam}VS${videoMatch.awayTeam} 直播"
        val eventDescription = buildString {
            append("直播状态：${videoMatch.liveStatusLabel ?: ""}\n")
            append("观看人数：${videoMatch.liveCount}人")
        }

        val eventId = CalendarUtils.addEventToCalendar(
            context = context,
            title = eventTitle,
            description = eventDescription,
            startTime = startTime,
            endTime = endTime
        )

        // -1L is the only value treated as failure. Any other id, including 0, is passed on to the
        // callback.
        if (eventId != -1L) {
            onEventAdded(eventId)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * A reservation variant that reports through onResult instead of a success-only callback. It
 * passes the event id on success, and null on an invalid time, a -1 result or an exception. When
 * shouldReserve is false, the function returns without calling onResult.
 */
private fun handleReservation(
    shouldReserve: Boolean,
    context: Context,
    videoMatch: VideoMatch,
    dateFormat: SimpleDateFormat,
    onResult: (Long?) -> Unit
) {
    if (shouldReserve) {
        try {
            // A null begin date becomes "" and makes parse throw, which the catch reports as 处理失败.
            // A parsed time of 0 ms or less, at or before the epoch, is rejected here with 直播时间无效.
            val startTime = dateFormat.parse(videoMatch.beginDate ?: "")?.time ?: 0L
            if (startTime <= 0L) {
                Toasts.show("直播时间无效")
                onResult(null)
                return
            }
            val endTime = startTime + 60 * 60 * 1000 // 1小时后

            val eventTitle = "${videoMatch.homeTeam}VS${videoMatch.awayTeam} 直播"
            val eventDescription = buildString {
                append("直播状态：${videoMatch.liveStatusLabel ?: ""}\n")
                append("观看人数：${videoMatch.liveCount}人")
            }

            val eventId = CalendarUtils.addEventToCalendar(
                context = context,
                title = eventTitle,
                description = eventDescription,
                startTime = startTime,
                endTime = endTime
            )
            // Maps the -1 failure id to null, so callers see a single failure value.
            onResult(if (eventId != -1L) eventId else null)
        } catch (e: Exception) {
            // The toast appends the exception message. When the exception has no message, the
            // string concatenation shows it as null.
            Toasts.show("处理失败：" + e.message)
            onResult(null)
        }
    }
}

/**
 * Returns a countdown string that a LaunchedEffect rewrites every second. Callers recompose on
 * each change because countdownText is snapshot state. The first frame returns "" before the
 * effect has run.
 */
@Composable
private fun realTimeCountdown(beginDateStr: String?): String {
    var countdownText by remember { mutableStateOf("") }
    val dateFormat = remember { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA) }

    LaunchedEffect(beginDateStr) {
        // Null, empty and unparseable input all become 0. timeDiff is then negative, so the text
        // goes straight to 即将开始.
        val beginTime = try {
            if (beginDateStr.isNullOrEmpty()) {
                0L
            } else {
                dateFormat.parse(beginDateStr)?.time ?: 0L
            }
        } catch (e: ParseException) {
            0L
        }

        // 每秒刷新一次，到点后再刷新一次即停止
        while (isActive) {
            // The difference is recomputed from the wall clock on every tick, so a late tick does
            // not make the display drift.
            val timeDiff = beginTime - System.currentTimeMillis()
            if (timeDiff > 0) {
                // Example: a timeDiff of 90,061,000 ms gives 1 day (86,400,000 ms). The 3,661,000
                // ms left give 1 h, 1 min and 1 s, shown as 1天 01:01:01. Under a day the prefix is
                // omitted, as in 00:05:09.
                val days = (timeDiff / (1000 * 60 * 60 * 24)).toInt()
                val hours = ((timeDiff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)).toInt()
                val minutes = ((timeDiff % (1000 * 60 * 60)) / (1000 * 60)).toInt()
                val seconds = ((timeDiff % (1000 * 60)) / 1000).toInt()

                countdownText = buildString {
                    if (days > 0) {
                        append("${days}天 ")
                    }
                    append(String.format("%02d:%02d:%02d", hours, minutes, seconds))
                }
            } else {
                // Once the start time passes, the text stays 即将开始. Nothing here switches it to a
                // live state.
                countdownText = "即将开始"
            }
            delay(1000)
            // The check comes after the delay, so 即将开始 is set, the loop waits one more second and
            // then exits. A new beginDateStr restarts the effect.
            if (timeDiff <= 0) {
                break
            }
        }
    }

    return countdownText
}

/**
 * Two promo cards sit under the 视频&集锦 title, each with an icon, two lines of text and a pill
 * button. The caller supplies both click handlers, so what the buttons do depends on the call
 * site.
 */
@Composable
fun VideoEmptyState(
    onOpenClick: () -> Unit,
    onGuideClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(Color.White)
            .padding(16.dp)
            .fillMaxWidth()
    ) {
        // 标题
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "视频&集锦",
                fontSize = 16.sp,
                color = Color(0xFF333333)
            )
        }

        Spacer(modifier = Modifier.height(10.dp))

        // 第一个卡片：比赛直播+记录
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = cn.solnoto.banma.home.R.drawable.ic_play_circle),
                contentDescription = "直播图标",
                modifier = Modifier.size(42.dp),
                contentScale = ContentScale.Fit
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "比赛直播+记录",
                        fontSize = 14.sp,
                        color = Color(0xFF1D2129)
                    )
                    // 立减30元 follows the card title directly with no spacing, in the accent red.
                    Text(
                        text = "立减30元",
                        fontSize = 14.sp,
                        color = Color(0xFFD54F3F)
                    )
                }
                Text(
                    text = "记录球队完美瞬间，不留遗憾",
                    fontSize = 12.sp,
                    color = Color(0xFF999999)
                )
            }

            // The weighted Spacer pushes the fixed 74 by 30 dp button to the right edge, whatever
            // the width of the text.
            Spacer(modifier = Modifier.weight(1f))

            // elevation = null removes the Material button shadow entirely. The 20 dp corner
            // radius on a 30 dp height gives the pill shape.
            Button(
                onClick = onOpenClick,
                modifier = Modifier.size(width = 74.dp, height = 30.dp),
                elevation = null,
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color(0xFFD54F3F),
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(0.dp)
            ) {
                Text(
                    text = "直播",
                    fontSize = 12.sp
                )
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        // 第二个卡片：推流带视频号+抖音
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = cn.solnoto.banma.home.R.drawable.ic_streaming),
                contentDescription = "推流图标",
                modifier = Modifier.size(42.dp),
                contentScale = ContentScale.Fit
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = "推流带视频号+抖音",
                    fontSize = 14.sp,
                    color = Color(0xFF1D2129)
                )
                Text(
                    text = "手把手教学",
                    fontSize = 12.sp,
                    color = Color(0xFF999999)
                )
            }

            // Same layout as the first card, with a green button wired to onGuideClick.
            Spacer(modifier = Modifier.weight(1f))

            Button(
                onClick = onGuideClick,
                modifier = Modifier.size(width = 74.dp, height = 30.dp),
                elevation = null,
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color(0xFF3FD57B),
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(0.dp)
            ) {
                Text(
                    text = "引导",
                    fontSize = 12.sp
                )
            }
        }
    }
}
