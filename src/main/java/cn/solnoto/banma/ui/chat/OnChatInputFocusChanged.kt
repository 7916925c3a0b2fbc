/*
 * Handles focus changes of the chat input by scrolling the list to the newest message when the
 * field gains focus.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusState
import cn.solnoto.banma.ui.chat.http.ChatMessage
import kotlinx.coroutines.CoroutineScope

/**
 * The scroll reads the messages list captured when this closure was built.
 */
internal class OnChatInputFocusChanged(private val messages: List<ChatMessage>, private val coroutineScope: CoroutineScope, private val listState: LazyListState):Function1<FocusState,Unit> {
    /**
     * A focus event that keeps focus also passes the isFocused check, so it scrolls again.
     */
    override fun invoke(focusState: FocusState) {
        // Only gaining focus triggers a scroll, so losing focus leaves the list position
        // unchanged.
        if (focusState.isFocused) {
            // 聚焦时滚动到底部，失焦时不执行滚动
            scrollToLatestMessage(messages, coroutineScope, listState)
        }
    }
}
