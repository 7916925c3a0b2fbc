/*
 * Defines the shape of the chat list response.
 */
package cn.solnoto.banma.ui.chat.http

/**
 * Response of bmteam/chatList: the conversation with one user. messages.data holds the messages
 * (oldest first), both users (me, other) and whether I follow the other user (focus == 1).
 */
data class ChatResponse(
    val code: Int = 0,
    val messages: Messages = Messages()
) {
    /**
     * Wraps data one level deeper, matching the nesting of the response.
     */
    data class Messages(
        val data: Data = Data()
    )

    /**
     * focus is 1 when the user follows the other side; any other value, including the default 0,
     * means not followed.
     */
    data class Data(
        val list: List<Item> = emptyList(),
        val me: User = User(),
        val other: User = User(),
        val focus: Int = 0
    )

    /** One message: its id, text, sender's user id and send time (ISO text). */
    data class Item(
        val id: Int = 0,
        val content: String = "",
        val createUser: String? = null,
        val createDate: String? = null
    )

    /**
     * All fields are nullable, so a user without a nickname or avatar yields nulls rather than
     * failing.
     */
    data class User(
        val id: String? = null,
        val nickName: String? = null,
        val avatar: String? = null
    )
}
