/*
 * Content lambda for a lazy list of chat messages. For each message it emits a centred column with
 * an optional timestamp, a spacer, and a bubble chosen by sender. A long press on a row goes to
 * OnChatMessageLongClick, which receives that message together with the report and delete dialog
 * states, while a plain tap does nothing. The success state supplies both avatars. The list of
 * messages with their time flags is fixed at construction, so showing new messages takes a new
 * instance.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.solnoto.banma.ui.chat.http.ChatUiState
import cn.solnoto.banma.ui.chat.http.MessageSender


/**
 * 消息列表（LazyColumn 的 content）。
 */
internal class ChatMessageList(
    private val messagesWithTime: List<MessageWithTimeVisibility>,
    private val jubaoMessageId: MutableState<Int?>,
    private val showJubaoDialog: MutableState<Boolean>,
    private val deleteMessageId: MutableState<Int?>,
    private val showDeleteDialog: MutableState<Boolean>,
    private val successState: ChatUiState.Success
) : (LazyListScope) -> Unit {

    /**
     * OptIn is needed because combinedClickable is marked experimental in the foundation library.
     * reversed() builds a new list on every call, so the whole message list is copied each time
     * this content lambda runs, and index 0 then holds the last element of messagesWithTime.
     */
    @OptIn(ExperimentalFoundationApi::class)
    override operator fun invoke(listScope: LazyListScope) {
        // The list is passed through reversed() before display, and the rows are built from its
        // result, not from messagesWithTime directly.
        val items: List<MessageWithTimeVisibility> = messagesWithTime.reversed()
        // No key is passed to items, so rows are identified by index. The remember below is keyed
        // on the message object, so when an index comes to hold a different message, its row
        // builds a fresh long-click handler.
        listScope.items(items) { visibility ->
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxWidth()
                    .combinedClickable(
                        // 长按消息：弹出举报/删除操作
                        onLongClick = remember(
                            visibility,
                            jubaoMessageId,
                            showJubaoDialog,
                            deleteMessageId,
                            showDeleteDialog
                        ) {
                            // Remembered per message and dialog state, so each row keeps one
                            // long-click handler across recompositions instead of allocating a new
                            // one every time.
                            OnChatMessageLongClick(
                                visibility,
                                jubaoMessageId,
                                showJubaoDialog,
                                deleteMessageId,
                                showDeleteDialog
                            )
                        },
                        onClick = ChatNoOpAction,
                    )
            ) {
                // The timestamp shows only when this message is flagged to show time and actually
                // has one; a null time hides the label even if showTime is true.
                if (visibility.showTime && visibility.message.time != null) {
                    // The null check above lets the time be passed straight to formatChatTime.
                    Text(
                        text = formatChatTime(visibility.message.time),
                        fontSize = 12.sp,
                        color = Color(0xFF999999),
                    )
                }
                // The 8dp gap is drawn for every message, with or without a timestamp.
                Spacer(modifier = Modifier.height(8.dp))
                // Any sender other than OTHER or SELF still gets the timestamp and spacer but no
                // bubble.
                when (visibility.message.sender) {
                    // Messages from the other party use the other avatar from the success state.
                    MessageSender.OTHER -> OtherMessageItem(
                        visibility.message,
                        successState.otherAvatar
                    )
                    // Messages from the current user use meAvatar from the success state.
                    MessageSender.SELF -> SelfMessageItem(
                        visibility.message,
                        successState.meAvatar
                    )
                    else -> {}
                }
            }
        }
    }
}
