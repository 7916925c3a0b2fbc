/*
 * Renders the live-video block of a match detail screen and picks its layout from the game's live
 * status. Not-started games get a countdown and a calendar reservation button, live or interrupted
 * games get an enter-live button, and any other status shows the replay list. LiveVideoSection
 * keeps the reservation flag and calendar event id in remembered MutableStates that its click
 * handler changes. The countdown helper runs its own once-a-second coroutine that writes a
 * remembered string back into composition. addCalendarEventToCalendar parses the begin date with
 * the same pattern as the section and hands insertion to CalendarUtils, returning the event id or
 * -1.
 */
package cn.solnoto.banma.ui.gamedetail

import android.app.Activity
import android.content.Context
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.bmshare.widget.BMShareDialog
import cn.solnoto.banma.home.R
import cn.solnoto.banma.viewmodel.MatchDetailViewModel
import app.common.StringUtils
import app.net.ServerConfig
import app.util.BMBaseRouter
import app.util.MatchShareUrlUtil
import util.ToastUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * 直播视频区块组件
 */
@Composable
fun LiveVideoSection(
  successState: MatchDetailViewModel.MatchUiState.Success
) {
  val livesCount = successState.matchInfo?.livesCount ?: 0
  val originalGame = successState.originalGame
  val context = LocalContext.current
  // Without an Activity the section renders nothing, because the share dialog and the permission
  // request below both need one.
  val activity = context as? Activity ?: return

  // Remembered so one formatter is built per composition; the pattern needs a numeric zone offset
  // such as +0800 at the end, or parsing fails.
  val sdf = remember {
    SimpleDateFormat(
      "yyyy-MM-dd'T'HH:mm:ssZ",
      Locale.CHINA
    )
  }
  /** 预约状态 */
  val isReservedState = remember { mutableStateOf(false) }
  // The delegated vars read and write the same state objects that are passed whole to the loader
  // below, so its writes show up here.
  var isReserved by isReservedState
  /** 日历事件ID */
  val eventIdState = remember { mutableStateOf<Long?>(null) }
  var eventId by eventIdState
  val homeTeamName = originalGame.homeTeam.teamName ?: "主队"
  val awayTeamName = originalGame.awayTeam.teamName ?: "客队"

  // Keyed on beginDate so the work reruns only when the start time changes; with no calendar
  // permission nothing is loaded and the button starts as "预约直播".
  LaunchedEffect(originalGame.beginDate) {
    if (CalendarPermissionHandler.hasAllCalendarPermissions(context)) {
      withContext(
        Dispatchers.Main,
        LiveVideoSectionLoadReservation(
          originalGame,
          homeTeamName, awayTeamName,
          context, sdf, eventIdState, isReservedState
        )
      )
    }
  }
  // The share icon falls back from match icon to home badge to away badge, else null; a "game"
  // type gets a "home VS away" title, any other type uses the game name.
  val onShareLiveClick = {
    // 处理分享直播点击事件
    val shareDialog = BMShareDialog(
      true, true, true, false, activity
    )
    val shareUrl = MatchShareUrlUtil.buildShareUrl(originalGame.id, null)
    var shareUrlIcon: String? = null
    if (originalGame.match != null && !StringUtils.isEmpty(originalGame.match.icon)) {
      shareUrlIcon = ServerConfig.getSizedImageUrlMode1(originalGame.match.icon, 4)
    } else if (!StringUtils.isEmpty(originalGame.homeTeam.badge)) {
      shareUrlIcon = ServerConfig.getSizedImageUrlMode1(originalGame.homeTeam.badge, 4)
    } else if (!StringUtils.isEmpty(originalGame.awayTeam.badge)) {
      shareUrlIcon = ServerConfig.getSizedImageUrlMode1(originalGame.awayTeam.badge, 4)
    }
    val shareTitle =
      if ("game" == originalGame.type) "${homeTeamName} VS ${awayTeamName}" else originalGame.name
    val shareContent = if (StringUtils.isEmpty(originalGame.matchName)) "" else originalGame.matchName
    shareDialog.setShareUrl(
      shareUrl,
      shareTitle,
      shareContent,
      shareUrlIcon,
      null
    )
    shareDialog.show()
  }

  /** 处理预约直播点击事件 */
  val onReservationClick = {
    if (isReserved) {
      // 如果已预约，则取消预约
      val reservedEventId = eventId
      // A reserved flag with a null id makes the tap do nothing.
      if (reservedEventId != null) {
        // State is cleared only when removal reports success, so after a failure the button still
        // offers cancelling and the user can retry.
        if (CalendarUtils.removeEventFromCalendar(context, reservedEventId)) {
          isReserved = false
          eventId = null
          ToastUtil.show("已取消预约")
        } else {
          ToastUtil.show("取消失败，请重试")
        }
      }
    } else {
      // 如果未预约，则添加预约到系统日历
      // 检查日历权限
      if (CalendarPermissionHandler.hasAllCalendarPermissions(context)) {
        val id: Long =
          addCalendarEventToCalendar(context, originalGame, livesCount, sdf)
        // Only a positive id counts as success; a -1 from a failed date parse leaves the state
        // unchanged and shows no toast.
        if (id > 0) {
          eventId = id
          isReserved = true
          ToastUtil.show("预约成功")
        }
      } else {
        // Request code 1001; nothing here reacts to the grant result, so the user must tap again
        // after granting.
        CalendarPermissionHandler.requestCalendarPermissions(activity, 1001);
      }
    }
  }

  val onEnterLiveClick = {
    // 处理进入直播间点击事件
    BMBaseRouter.BMGameliveActivity2ForResult(
      originalGame.id, null, 0
    )
  }

  // 根据直播状态显示不同组件
  when (originalGame.liveStatus?.status) {
    // 未开始
    -3, -4, 0 -> {
      // Statuses -3, -4 and 0 all count as not started and share this countdown-plus-reservation
      // layout.
      LiveVideo(homeTeamName, awayTeamName)
      // 预约直播倒计时状态行
      LiveNotStartedStatus(originalGame.beginDate)
      Spacer(modifier = Modifier.height(8.dp))
      LiveButtonsRow(
        onShareLiveClick,
        onReservationClick,
        if (isReserved) "取消预约" else "预约直播"
      )
    }

    // Status 1 is live; the label falls back to "直播中" when the server sends none.
    1 -> {
      LiveVideo(homeTeamName, awayTeamName)
      LiveStatusRow(originalGame.liveStatus?.statusLabel ?: "直播中", Color(0xFFFF4081))
      Spacer(modifier = Modifier.height(8.dp))
      LiveButtonsRow(
        onShareLiveClick,
        onEnterLiveClick,
        "进入直播间"
      )
    }

    // Status 3 uses the same layout as live and differs only in its fallback label.
    3 -> {
      LiveVideo(homeTeamName, awayTeamName)
      LiveStatusRow(originalGame.liveStatus?.statusLabel ?: "直播中断", Color(0xFFFF4081))
      Spacer(modifier = Modifier.height(8.dp))
      LiveButtonsRow(
        onShareLiveClick,
        onEnterLiveClick,
        "进入直播间"
      )
    }

    else -> {
      // 直播回放
      val lives = successState.lives
      // The else branch also catches a null status; with null or empty lives the section renders
      // nothing at all.
      if (lives?.isNotEmpty() == true) {
        MatchVideoSection(
          successState.lives,
          originalGame
        )
      }
    }
  }
}

/**
 * A static card with a grey 10dp divider, a heading, a placeholder cover and the team names; it
 * has no click handling.
 */
@Composable
private fun LiveVideo(homeTeamName: String, awayTeamName: String) {
  val horizontalPadding = 16.dp
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .background(Color.White)
  ) {
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(10.dp)
        .background(Color(0xFFEEEEEE))
    )
    Column(modifier = Modifier.fillMaxWidth()) {
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = horizontalPadding, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
      ) {
        Text(
          text = "视频&集锦",
          color = Color(0xFF333333),
          fontSize = 16.sp
        )
      }
      // clip comes before padding, so the rounded corners apply to the row's outer bounds, padding
      // included.
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .clip(RoundedCornerShape(4.dp))
          .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        // 左侧图标
        Box(
          modifier = Modifier
            .size(120.dp, 68.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(Color(0xFFE8E8E8)),
          contentAlignment = Alignment.Center
        ) {
          Image(
            painter = painterResource(id = R.drawable.ic_match_video),
            contentDescription = "视频封面图",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop, // 可选：根据需要调整裁剪方式
            alpha = 0.9f
          )
        }
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the names the width left after the 120dp cover and the 12dp spacer, so
        // long names ellipsize on one line instead of widening the row.
        Column(
          modifier = Modifier.weight(1f),
          verticalArrangement = Arrangement.Center,
          horizontalAlignment = Alignment.Start
        ) {
          Text(
            text = "${homeTeamName}VS${awayTeamName}",
            modifier = Modifier.padding(bottom = 4.dp),
            color = Color(0xFF333333),
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
          )
        }
      }
    }
  }
}

/**
 * 横向按钮布局（分享和预约直播）
 * @param onShareLiveClick 处理分享点击事件
 * @param onActionClick 处理另一个按钮点击事件
 * @param actionText 另一个按钮的文字
 */
@Composable
private fun LiveButtonsRow(
  onShareLiveClick: () -> Unit,
  onActionClick: () -> Unit,
  actionText: String
) {
  // Fixed 80x24 and 70x24 buttons with zero content padding leave just enough room for the 12sp
  // labels.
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
      colors = ButtonDefaults.buttonColors(
        backgroundColor = Color(0xFFD54F3F),
        contentColor = Color.White
      ),
      elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
      contentPadding = PaddingValues(0.dp)
    ) {
      Text(
        text = "分享直播间",
        fontSize = 12.sp
      )
    }
    Spacer(modifier = Modifier.width(12.dp))
    Button(
      onClick = onActionClick,
      modifier = Modifier
        .size(70.dp, 24.dp)
        .clip(RoundedCornerShape(4.dp)),
      colors = ButtonDefaults.buttonColors(
        backgroundColor = Color(0xFF3FD57B),
        contentColor = Color.White
      ),
      elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
      contentPadding = PaddingValues(0.dp)
    ) {
      Text(
        text = actionText,
        fontSize = 12.sp
      )
    }
  }
}

@Composable
private fun LiveNotStartedStatus(beginDateStr: String?) {
  // 颜色定义
  val GRAY_COLOR = Color(0xFF666666)
  val ACCENT_COLOR = Color(0xFFD54F3F)

  Row(
    verticalAlignment = Alignment.CenterVertically
  ) {
    // Only the middle Text changes; it recomposes each time the countdown state ticks.
    Text(
      text = "直播还有",
      fontSize = 12.sp,
      color = GRAY_COLOR
    )
    // 时间 + 开始（包含空格）
    Text(
      text = " ${realTimeCountdown(beginDateStr)} ",
      fontSize = 12.sp,
      color = ACCENT_COLOR,
      fontWeight = FontWeight.Medium
    )
    Text(
      text = "开始",
      fontSize = 12.sp,
      color = GRAY_COLOR
    )
  }
}

/**
 * 动态更新的倒计时计算器
 * 自动处理空字符串和格式错误情况
 * 每1秒自动更新，达到0后停止引擎
 * @param beginDateStr 比赛开始时间字符串
 */
@Composable
private fun realTimeCountdown(beginDateStr: String?): String {
  // Starts empty, so the first frame shows only the surrounding words until the effect writes its
  // first value.
  var countdownText by remember { mutableStateOf("") }
  val sdf = remember { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA) }

  // 动态更新逻辑
  LaunchedEffect(beginDateStr) {
    // 安全解析开始时间
    val beginTime = try {
      // A null, empty or unparseable date becomes 0, which makes timeDiff negative and shows
      // "即将开始" at once.
      if (beginDateStr.isNullOrEmpty()) 0L else sdf.parse(beginDateStr)?.time ?: 0L
    } catch (e: ParseException) {
      0L
    }
    while (isActive) {
      val currentTime = System.currentTimeMillis()
      // Example: timeDiff 90,061,000 ms gives 1 day, 1 hour, 1 minute, 1 second, displayed as "1天
      // 01:01:01".
      val timeDiff = beginTime - currentTime

      countdownText = if (timeDiff > 0) {
        // Integer division truncates, so leftover milliseconds are dropped and the shown seconds
        // round down.
        val days = (timeDiff / 86400000).toInt()
        val hours = (timeDiff % 86400000 / 3600000).toInt()
        val minutes = (timeDiff % 3600000 / 60000).toInt()
        val seconds = (timeDiff % 60000 / 1000).toInt()
        buildString {
          if (days > 0) {
            append("${days}天 ")
          }
          append("%02d:%02d:%02d".format(hours, minutes, seconds))
        }
      } else {
        "即将开始"  // 时间到时显示
      }
      // The delay comes after the update, so "即将开始" is written before the loop exits;
      // LaunchedEffect also cancels the loop when beginDateStr changes or the composable leaves.
      delay(1000)
      /** 如果达到0计数器停止 */
      if (timeDiff <= 0) {
        break
      }
    }
  }

  // Returns the latest state value, which makes the caller recompose whenever the loop writes.
  return countdownText
}


/**
 * 直播状态行
 */
@Composable
private fun LiveStatusRow(label: String, color: Color) {
  // Shows one coloured label; the caller supplies both the text and the colour.
  Row(
    verticalAlignment = Alignment.CenterVertically
  ) {
    // 动态状态标签
    Text(
      text = label,
      color = color,
      fontSize = 12.sp,
      fontWeight = FontWeight.Medium
    )
  }
}

/**
 * 生成日历事件
 */
private fun addCalendarEventToCalendar(
  context: Context,
  game: GameInfo,
  livesCount: Int,
  sdf: SimpleDateFormat
): Long {
  // 生成日历时间
  val startTime: Long
  val homeTeamName = game.homeTeam.teamName ?: "主队"
  val awayTeamName = game.awayTeam.teamName ?: "客队"
  // A null beginDate is parsed as "", which throws and returns -1; a parse that yields null also
  // returns -1.
  try {
    startTime = sdf.parse(game.beginDate ?: "")?.time ?: return -1
  } catch (_: Exception) {
    // ignore
    return -1
  }
  // The event always ends one hour after start, whatever the match's real length.
  val endTime = startTime + 3600000 // 假设比赛时长1小时
  val eventTitle = "${homeTeamName}VS${awayTeamName} 直播"
  // The description shows the status label, or nothing if it is absent, and the livesCount value.
  val eventDescription = "直播状态：${game.liveStatus?.statusLabel ?: ""}" + "\n观看人数：${livesCount}人"

  // The CalendarUtils result is returned unchanged; the caller treats only values above zero as a
  // stored event.
  return CalendarUtils.addEventToCalendar(
    context = context,
    eventTitle = eventTitle,
    eventDescription = eventDescription,
    eventStartTime = startTime,
    eventEndTime = endTime
  )
}
