/*
 * Defines the chat screen's three states and the read-only aliases that the UI uses on Success.
 */
package cn.solnoto.banma.ui.chat.http

/**
 * State of the chat screen: loading, failed with a message, or loaded with the other person's
 * name, both avatars, the messages (newest first) and whether the user follows the other person.
 */
sealed class ChatUiState {
    /**
     * A single shared instance, so comparisons against Loading match by identity.
     */
    object Loading : ChatUiState()

    /**
     * message is the text shown to the user on failure.
     */
    data class Error(val message: String) : ChatUiState()

    /**
     * Only the constructor properties take part in data-class equality. Two states with the same
     * messages and titles are equal, so setting one does not change a value that compares equal.
     */
    data class Success(
        val title: String,
        val meAvatar: String,
        val otherAvatar: String,
        val messages: List<ChatMessage>,
        val isFocusedOther: Boolean
    ) : ChatUiState() {
        /** The other person's nick name, shown as the title. */
        val nickName: String
            get() = title

        /**
         * The signed-in user's avatar.
         */
        val myAvatar: String
            get() = meAvatar

        /** The other person's avatar. */
        val avatar: String
            get() = otherAvatar

        /**
         * Mirrors isFocusedOther, which comes from focus == 1 in the response.
         */
        val isFollowed: Boolean
            get() = isFocusedOther
    }
}
