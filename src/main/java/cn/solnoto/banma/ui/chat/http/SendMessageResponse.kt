package cn.solnoto.banma.ui.chat.http

/**
 * Response of bmteam/chat (send) and bmteam/deleteChat: code 200 when done, otherwise a message.
 */
data class SendMessageResponse(
    val code: Int = 0,
    val message: String? = null
)
