package cn.solnoto.banma.ui.chat

import cn.solnoto.banma.ui.chat.http.ChatMessage

/**
 * A chat message paired with whether its time label is shown above it.
 */
data class MessageWithTimeVisibility(
    val message: ChatMessage,
    val showTime: Boolean
)
