/*
 * Defines the chat message model built from server items, with alias properties the screen reads.
 */
package cn.solnoto.banma.ui.chat.http

/**
 * One chat message as the screen shows it. createTime is the server's creation date text; time is
 * the same value, and id the same as messageId.
 */
data class ChatMessage(
    val content: String,
    val messageId: Int,
    val sender: MessageSender,
    val createTime: String?
) {
    /**
     * time is copied once at construction. Because it is declared in the body, it is left out of
     * equals, hashCode, copy and toString.
     */
    val time: String? = createTime

    /**
     * Computed on each read, so it always equals messageId.
     */
    val id: Int
        get() = messageId

    /** True for the signed-in user's own messages. */
    val isSelf: Boolean
        get() = sender == MessageSender.SELF
}
