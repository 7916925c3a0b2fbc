/*
 * Packs a scroll to the newest chat message into a function of a Long. The message list, coroutine
 * scope and list state are fixed at construction and reused by every call.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import cn.solnoto.banma.ui.chat.http.ChatMessage
import kotlinx.coroutines.CoroutineScope

/**
 * The Long argument is ignored; each call scrolls to the latest message using the captured list,
 * scope and list state.
 */
internal class ChatScrollToLatestOnFrame(private val messages: List<ChatMessage>, private val coroutineScope: CoroutineScope, private val listState: LazyListState):Function1<Long,Unit> {
    override fun invoke(value: Long) {
        // Because messages was captured when this object was built, a later list is not seen by
        // this call.
        scrollToLatestMessage(messages, coroutineScope, listState)
    }
}
