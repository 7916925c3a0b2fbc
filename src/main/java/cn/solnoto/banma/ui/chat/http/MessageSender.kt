/*
 * Defines the two possible senders of a chat message.
 */
package cn.solnoto.banma.ui.chat.http

/**
 * Who sent a chat message: the signed-in user (SELF) or the other person (OTHER).
 */
enum class MessageSender {
    /**
     * isSelf is true only for SELF.
     */
    SELF,
    OTHER
}
