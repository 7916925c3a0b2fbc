/*
 * Renders a one-to-one chat screen: a top bar with the peer's nickname, a message list, an
 * optional follow prompt and a text input bar. ChatViewModel exposes the load state and the send
 * state as flows; the screen collects both, turns Success messages into rows that carry a flag for
 * whether to print a time header, and calls the view model to send, delete and retry. Messages
 * arrive newest first and the list is laid out reversed, so index 0 sits at the bottom, and
 * scrollToLatestMessage jumps there after loads, when the keyboard opens and when the input gains
 * focus. Long pressing a bubble opens a delete dialog for your own messages or a report dialog for
 * the other user's. The time helpers at the end parse message timestamps, decide where headers
 * appear and format them relative to the current date.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.util.BMBaseRouter
import cn.solnoto.banma.activity.profile.ProfileViewModel
import cn.solnoto.banma.ui.chat.http.ChatMessage
import cn.solnoto.banma.ui.chat.http.ChatUiState
import cn.solnoto.banma.ui.chat.http.SendStatus
import cn.solnoto.banma.ui.common.CommonImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// 自动滚动到最新消息的函数
internal fun scrollToLatestMessage(
    messages: List<ChatMessage>,
    coroutineScope: CoroutineScope,
    listState: LazyListState
) {
    // An empty list is skipped, because scrolling to index 0 is only meaningful when at least one
    // item is present.
    if (messages.isNotEmpty()) {
        // Launching in the caller's scope lets plain callbacks such as onFocusChanged use this
        // helper, since scrollToItem is a suspend call; it jumps without animation, and with the
        // reversed layout index 0 is the bottom of the screen.
        coroutineScope.launch {
            // 消息已按时间从新到旧排序，最新消息在索引 0
            listState.scrollToItem(0, 0)
        }
    }
}

/**
 * isImeVisible and combinedClickable are experimental APIs and need this opt-in.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalFoundationApi::class)
@Composable
fun ChatActivityScreen(chatUserId: String, onBackClick: () -> Unit) {
    // The factory carries chatUserId into ChatViewModel; viewModel() uses it only when no instance
    // exists yet for this owner, and later calls return the stored instance.
    val viewModelFactory by lazy(remember(chatUserId) { { ChatViewModelFactory(chatUserId) } })
    // This second view model is used only for its addFollow call from the follow prompt.
    val contentViewModel: ProfileViewModel = viewModel()

    // 用户是否手动关闭了关注提示
    var isTipManuallyClosed by remember { mutableStateOf(false) }
    // 跟踪是否显示关注提示
    var shouldShowFollowTip by remember { mutableStateOf(false) }

    // Both flows below come from this instance, so the load state and the send state always refer
    // to the same conversation.
    val viewModel: ChatViewModel = viewModel(factory = viewModelFactory)
    // Loading is shown until the flow emits its first value.
    val uiState by viewModel.uiState.collectAsState(ChatUiState.Loading)
    // Called without an initial value, so sendState must be a StateFlow that already holds a
    // current value.
    val sendState by viewModel.sendState.collectAsState()

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // The two dialogs each have a visibility flag paired with the id of the message that was long
    // pressed; the id is always set before the flag is raised.
    var showDeleteDialog by remember { mutableStateOf(false) }
    var showJubaoDialog by remember { mutableStateOf(false) }
    var deleteMessageId by remember { mutableStateOf<Int?>(null) }
    var jubaoMessageId by remember { mutableStateOf<Int?>(null) }

    // 获取消息列表用于滚动控制
    val messages = if (uiState is ChatUiState.Success) (uiState as ChatUiState.Success).messages else emptyList()
    // The same state object drives the LazyColumn and the scroll helper, which is how the helper
    // moves the visible list.
    val listState = rememberLazyListState()
    // Attached to the input field so focus can be requested from code.
    val inputFocusRequester = remember { FocusRequester() }

    // 监听键盘状态变化并滚动到最新消息
    val isImeVisible = WindowInsets.isImeVisible
    // The effect restarts whenever the keyboard shows or hides, but it only scrolls when the
    // keyboard has become visible.
    LaunchedEffect(WindowInsets.isImeVisible) {
        if (isImeVisible) {
            // 键盘弹出时滚动到最新消息
            withFrameNanos {
                // withFrameNanos waits for the next frame before scrolling; messages here is the
                // list captured when the effect started.
                scrollToLatestMessage(messages, coroutineScope, listState)
            }
        }
    }

    // 关注成功后更新状态
    val onFollowSuccess: () -> Unit = { shouldShowFollowTip = false }

    // 当聊天记录加载完成时，检查关注状态并显示提示
    LaunchedEffect(uiState) {
        // Recomputed on every uiState change, so a manual close sticks through reloads; a
        // successful follow only clears the current flag, and a later Success with isFollowed
        // false shows the prompt again.
        if (uiState is ChatUiState.Success) {
            val successState = uiState as ChatUiState.Success
            // 未关注且未被手动关闭时，显示关注提示
            shouldShowFollowTip = !successState.isFollowed && !isTipManuallyClosed
        }
    }

    // 发送消息
    val onMessageSend: (String) -> Unit = { content -> viewModel.sendMessage(content) }

    // 加载到新数据后，自动滚动到最新消息
    LaunchedEffect(messages) {
        // Keyed on the list value, so a reload that produces an equal list does not restart the
        // effect and does not scroll.
        scrollToLatestMessage(messages, coroutineScope, listState)
    }

    // The dialog stays open until deleteChat runs its success callback; with a null id nothing
    // happens and the dialog stays up.
    val onConfirmDelete: () -> Unit = {
        deleteMessageId?.let { messageId ->
            viewModel.deleteChat(messageId) {
                // 删除成功回调
                showDeleteDialog = false
            }
        }
    }

    // The dialog closes before navigation, and the report screen gets the message id as text
    // together with the "chat" source tag.
    val onConfirmJubao: () -> Unit = {
        showJubaoDialog = false
        // 跳转到举报类型页面
        BMBaseRouter.BMReportTypeActivity(jubaoMessageId.toString(), "chat")
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    if (uiState is ChatUiState.Success) {
                        Text(text = (uiState as ChatUiState.Success).nickName, fontSize = 18.sp)
                    }
                },
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth(),
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "返回")
                    }
                },
                backgroundColor = Color.White,
                elevation = 2.dp
            )
        },
        bottomBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The draft lives inside the bottom bar, so it survives recomposition but is
                // discarded when the screen leaves composition.
                var inputText by remember { mutableStateOf("") }
                BasicTextField(
                    value = inputText,
                    onValueChange = { newText -> inputText = newText },
                    modifier = Modifier
                        .focusRequester(inputFocusRequester)
                        .fillMaxWidth()
                        .onFocusChanged { focusState ->
                            if (focusState.isFocused) {
                                // Gaining focus also jumps to the newest message, covering the
                                // case where the keyboard was already up.
                                scrollToLatestMessage(messages, coroutineScope, listState)
                            }
                        }
                        .weight(1f)
                        .background(Color(0xFFF5F5F5), RoundedCornerShape(6.dp))
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    textStyle = TextStyle(color = Color.Black, fontSize = 16.sp),
                    maxLines = 7
                )

                // The send button appears only for non-blank text; text that passes this check is
                // sent as typed, surrounding spaces included.
                if (inputText.isNotBlank()) {
                    Spacer(modifier = Modifier.width(8.dp))

                    // The field is cleared right after the send call is made, not after the send
                    // succeeds; progress and errors are reported through sendState.
                    Button(
                        onClick = {
                            viewModel.sendMessage(inputText)
                            inputText = ""
                        },
                        modifier = Modifier
                            .height(30.dp)
                            .clip(RoundedCornerShape(6.dp)),
                        elevation = ButtonDefaults.elevation(0.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF00C853)),
                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
                    ) {
                        Text("发送", color = Color.White)
                    }
                }
            }
        },
        backgroundColor = Color(0xFFF8F8F8)
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
        ) {
            // 显示关注提示条
            if (shouldShowFollowTip) {
                FollowTipBar(
                    onFollowClick = { contentViewModel.addFollow(chatUserId, onFollowSuccess) },
                    onCloseClick = {
                        shouldShowFollowTip = false
                        // 用户手动关闭，标记为true
                        isTipManuallyClosed = true
                    }
                )
            }

            // 主内容区域
            Box(modifier = Modifier.fillMaxSize()) {
                // This block overlays the list area according to the send status: a spinner while
                // sending, and a toast on error.
                when (sendState) {
                    is SendStatus.Sending -> {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = Color(0xFF00C853),
                            strokeWidth = 3.dp
                        )
                    }
                    is SendStatus.Error -> {
                        val errMsg = (sendState as SendStatus.Error).msg
                        // Keyed on the message, the toast fires when the Error branch enters
                        // composition or the text changes, not on every recomposition.
                        LaunchedEffect(errMsg) {
                            android.widget.Toast.makeText(context, errMsg, android.widget.Toast.LENGTH_SHORT).show()
                        }
                    }
                    else -> {}
                }

                // Drawn after the send overlay, so within the Box this content sits on top of it.
                when (uiState) {
                    is ChatUiState.Loading -> {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = Color(0xFF00C853),
                            strokeWidth = 3.dp
                        )
                    }

                    is ChatUiState.Error -> {
                        Column(
                            modifier = Modifier.align(Alignment.Center),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = (uiState as ChatUiState.Error).message,
                                color = Color(0xFFFF4D4F),
                                fontSize = 16.sp
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            // Retry is delegated to the view model, which is expected to move
                            // uiState back through Loading.
                            Button(
                                onClick = { viewModel.retry() },
                                colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF00C853))
                            ) {
                                Text("重试", color = Color.White)
                            }
                        }
                    }

                    is ChatUiState.Success -> {
                        // The time flags are rebuilt on every recomposition of this branch from
                        // the current message list.
                        val success = uiState as ChatUiState.Success
                        val messagesWithTimeVisibility = mutableListOf<MessageWithTimeVisibility>()
                        // Messages come newest first; reversing puts them in time order so each
                        // one is compared with the message sent just before it.
                        val orderedMessages = success.messages.reversed()

                        for (index in orderedMessages.indices) {
                            val message = orderedMessages[index]
                            // Example with times 10:00, 10:03 and 10:12 in time order: the first
                            // always shows, 10:03 is 3 minutes after 10:00 and hides, 10:12 is 9
                            // minutes after 10:03 and shows.
                            val showTime = if (index == 0) {
                                true // 第一条消息总是显示时间
                            } else {
                                val prevMessage = orderedMessages[index - 1]
                                shouldShowTime(prevMessage.time ?: "", message.time ?: "")
                            }
                            messagesWithTimeVisibility.add(MessageWithTimeVisibility(message, showTime))
                        }

                        // reverseLayout places item 0 at the bottom, so the newest message sits
                        // next to the input bar and scrollToItem(0) reveals it.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 20.dp),
                            reverseLayout = true,
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Reversed back to newest first so that item 0 is the newest message,
                            // matching the reversed layout and the scroll helper.
                            items(messagesWithTimeVisibility.reversed()) { item ->
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .combinedClickable(
                                            onClick = {},
                                            onLongClick = {
                                                if (item.message.isSelf) {
                                                    // Your own messages offer deletion, the other user's
                                                    // offer reporting; onClick is empty so only the long
                                                    // press does anything.
                                                    deleteMessageId = item.message.messageId
                                                    showDeleteDialog = true
                                                } else {
                                                    jubaoMessageId = item.message.messageId
                                                    showJubaoDialog = true
                                                }
                                            }
                                        ),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // The header formats the same raw time that shouldShowTime
                                    // compared, and a missing time becomes an empty string.
                                    if (item.showTime) {
                                        Text(
                                            text = formatChatTime(item.message.time ?: ""),
                                            color = Color(0xFF999999),
                                            fontSize = 12.sp
                                        )
                                        Spacer(modifier = Modifier.height(8.dp))
                                    }
                                    if (item.message.isSelf) {
                                        // Your own bubbles use myAvatar and the peer's bubbles use
                                        // avatar, both taken from the Success state.
                                        SelfMessageItem(item.message, success.myAvatar)
                                    } else {
                                        OtherMessageItem(item.message, success.avatar)
                                    }
                                }
                            }
                        }
                    }

                    else -> {}
                }
            }
        }

        // Dismissing or cancelling only hides the dialog; deleteMessageId keeps its value until
        // the next long press replaces it.
        if (showDeleteDialog) {
            AlertDialog(
                onDismissRequest = { showDeleteDialog = false },
                confirmButton = {
                    TextButton(onClick = onConfirmDelete) {
                        Text("确定")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showDeleteDialog = false }) {
                        Text("取消")
                    }
                },
                title = {
                    Text("提示")
                },
                text = {
                    Text("确定删除这条消息吗？")
                }
            )
        }
        // Same layout as the delete dialog, but confirming navigates to the report flow instead of
        // calling the view model.
        if (showJubaoDialog) {
            AlertDialog(
                onDismissRequest = { showJubaoDialog = false },
                confirmButton = {
                    TextButton(onClick = onConfirmJubao) {
                        Text("确定")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showJubaoDialog = false }) {
                        Text("取消")
                    }
                },
                title = {
                    Text("提示")
                },
                text = {
                    Text("确定举报这条消息吗？")
                }
            )
        }
    }
}


// 关注提示条UI
@Composable
private fun FollowTipBar(
    onFollowClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // A full-width bar with a hint text, a follow button and a close icon, laid out in one row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF5F5F5))
            .padding(horizontal = 10.dp, vertical = 4.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "加个关注，方便常聊",
                color = Color(0xFF666666),
                fontSize = 14.sp
            )

            // The weighted spacer takes all free width, pushing the follow button and the close
            // icon to the right edge.
            Spacer(modifier = Modifier.weight(1f))

            // 关注按钮
            Box(
                modifier = Modifier
                    .clickable(onClick = onFollowClick)
                    .size(60.dp, 30.dp)
                    .clip(RoundedCornerShape(50))
                    .background(Color(0xFFD54F3F)),
                contentAlignment = Alignment.Center
            ) {
                Text("关注", color = Color.White, fontSize = 13.sp)
            }

            // 关闭按钮
            IconButton(
                onClick = onCloseClick
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "关闭",
                )
            }
        }
    }
}

@Composable
internal fun OtherMessageItem(message: ChatMessage, avatar: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        //对方头像
        AvatarImage(avatar)

        Spacer(modifier = Modifier.width(8.dp))

        // The weighted box takes the width left after the avatar and spacer, so long text wraps
        // inside it instead of running past the screen edge.
        Box(modifier = Modifier.weight(1f)) {
            Box(
                modifier = Modifier
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(12.dp)
            ) {
                Text(
                    text = message.content,
                    color = Color(0xFF333333),
                    fontSize = 16.sp,
                )
            }
        }
    }
}

@Composable
internal fun SelfMessageItem(message: ChatMessage, avatar: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // The weighted box claims the free width and wrapContentWidth(End) pushes the bubble to
        // its right side, next to your avatar.
        Box(
            modifier = Modifier
                .weight(1f)
                .wrapContentWidth(Alignment.End)
        ) {
            Box(
                modifier = Modifier
                    .background(
                        color = Color(0xFFE1F5FE),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(12.dp)
            ) {
                Text(
                    text = message.content,
                    color = Color(0xFF333333),
                    fontSize = 16.sp,
                )
            }
        }

        Spacer(modifier = Modifier.width(8.dp))

        // 自己的头像
        AvatarImage(avatar)
    }
}

@Composable
private fun AvatarImage(url: String) {
    // Every avatar is drawn as a 30 dp circle from the given URL.
    CommonImage(
        data = url,
        modifier = Modifier
            .size(30.dp)
            .clip(CircleShape)
    )
}

// 格式化聊天时间
internal fun formatChatTime(chatTime: String): String {
    return try {
        // The pattern needs a numeric zone offset such as +0800 after the seconds; a new formatter
        // is made on each call.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
        // When parsing yields nothing, the raw string is returned unchanged, the same fallback as
        // the catch below.
        val chatDate = sdf.parse(chatTime) ?: return chatTime

        val chatCalendar = Calendar.getInstance().apply { time = chatDate }
        val nowCalendar = Calendar.getInstance()

        val chatYear = chatCalendar.get(Calendar.YEAR)
        val chatMonth = chatCalendar.get(Calendar.MONTH)
        val chatDay = chatCalendar.get(Calendar.DAY_OF_MONTH)
        val chatDayOfWeek = chatCalendar.get(Calendar.DAY_OF_WEEK)
        val chatHour = chatCalendar.get(Calendar.HOUR_OF_DAY)
        val chatMinute = chatCalendar.get(Calendar.MINUTE)

        val nowYear = nowCalendar.get(Calendar.YEAR)
        val nowMonth = nowCalendar.get(Calendar.MONTH)
        val nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH)

        // 计算日期差
        val daysDiff = ((nowCalendar.timeInMillis - chatCalendar.timeInMillis) / (1000 * 60 * 60 * 24)).toInt()
        val isSameWeek = isSameWeek(chatCalendar, nowCalendar)

        // The branches go from newest to oldest: under a day, one day, same week with a weekday
        // name, same year with month and day, otherwise the full date.
        when {
            daysDiff == 0 -> String.format("%02d:%02d", chatHour, chatMinute)
            daysDiff == 1 -> String.format("昨天 %02d:%02d", chatHour, chatMinute)
            isSameWeek -> {
                // The weekday name comes from the message's own calendar day, and an unexpected
                // value leaves only the clock time after a leading space.
                val weekDay = when (chatDayOfWeek) {
                    Calendar.SUNDAY -> "周日"
                    Calendar.MONDAY -> "周一"
                    Calendar.TUESDAY -> "周二"
                    Calendar.WEDNESDAY -> "周三"
                    Calendar.THURSDAY -> "周四"
                    Calendar.FRIDAY -> "周五"
                    Calendar.SATURDAY -> "周六"
                    else -> ""
                }
                String.format("%s %02d:%02d", weekDay, chatHour, chatMinute)
            }
            // Calendar.MONTH is zero-based, hence the plus one: a March message gives 2 and prints
            // 3月.
            chatYear == nowYear -> String.format("%d月%d日 %02d:%02d", chatMonth + 1, chatDay, chatHour, chatMinute)
            else -> String.format("%d年%d月%d日 %02d:%02d", chatYear, chatMonth + 1, chatDay, chatHour, chatMinute)
        }
    } catch (e: Exception) {
        // Any parse or format exception falls back to the raw time string, so the header never
        // ends up empty for a non-empty input.
        chatTime
    }
}

// 判断是否是同一周
private fun isSameWeek(calendar1: Calendar, calendar2: Calendar): Boolean {
    // WEEK_OF_YEAR follows the calendar's week rules, which Calendar.getInstance takes from the
    // default locale, so the first day of the week can vary by device.
    val week1 = calendar1.get(Calendar.WEEK_OF_YEAR)
    val week2 = calendar2.get(Calendar.WEEK_OF_YEAR)
    val year1 = calendar1.get(Calendar.YEAR)
    val year2 = calendar2.get(Calendar.YEAR)

    // Within one year the week numbers must match; across years, week 52 or later in the earlier
    // year and week 1 in the later year count as the same week, for example 52 and 1 gives true.
    return if (year1 == year2) {
        week1 == week2
    } else if (year1 < year2) {
        // calendar1是上一年，calendar2是下一年
        week1 >= 52 && week2 == 1 // 简单判断是否跨年且都是年尾/年头的周
    } else {
        // 反之
        week1 == 1 && week2 >= 52
    }
}

// 解析时间字符串为时间戳（毫秒）
private fun parseTimeToTimestamp(time: String): Long {
    // Returns epoch milliseconds, with -1 as the failure value that shouldShowTime checks for.
    return try {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
        val date = sdf.parse(time)
        // A null parse result is mapped to the same -1 as an exception.
        date?.time ?: -1L
    } catch (e: Exception) {
        e.printStackTrace()
        -1L
    }
}

// 判断是否需要显示当前消息的时间
private fun shouldShowTime(prevTime: String, currentTime: String): Boolean {
    // 如果任一时间为空，默认显示
    if (prevTime.isEmpty() || currentTime.isEmpty()) return true

    // Each side is parsed separately, so one bad value is enough to force the header on.
    val prevTimestamp = parseTimeToTimestamp(prevTime)
    val currentTimestamp = parseTimeToTimestamp(currentTime)

    // 任一时间解析失败，默认显示
    if (prevTimestamp == -1L || currentTimestamp == -1L) return true

    // Integer division truncates to whole minutes: 10:00:00 to 10:04:59 gives 4 and hides the
    // header, and 10:05:00 gives 5 and shows it; a negative gap also hides it.
    val diffInMinutes = (currentTimestamp - prevTimestamp) / (60 * 1000)

    // 时间差不少于5分钟时显示
    return diffInMinutes >= 5
}
