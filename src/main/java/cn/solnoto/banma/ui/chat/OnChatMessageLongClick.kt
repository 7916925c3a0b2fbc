/*
 * Turns a long press on a chat bubble into one of two dialogs by writing to state that the screen
 * shares with those dialogs.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.runtime.MutableState
import cn.solnoto.banma.ui.chat.http.MessageSender

/**
 * The id holders stay set after a dialog closes, because the dismiss handlers only clear the show
 * flags. The stored id is message.id, which equals messageId.
 */
internal class OnChatMessageLongClick(private val item: MessageWithTimeVisibility, private val jubaoMessageId: MutableState<Int?>, private val showJubaoDialog: MutableState<Boolean>, private val deleteMessageId: MutableState<Int?>, private val showDeleteDialog: MutableState<Boolean>):Function0<Unit> {
    override fun invoke() {
        // Messages from the other side open the jubao dialog, and every other sender opens the
        // delete dialog. Either path stores the message id first so the dialog knows which message
        // it acts on.
        if (item.message.sender == MessageSender.OTHER) {
            jubaoMessageId.value = item.message.id
            showJubaoDialog.value = true
        } else {
            deleteMessageId.value = item.message.id
            showDeleteDialog.value = true
        }
    }
}
