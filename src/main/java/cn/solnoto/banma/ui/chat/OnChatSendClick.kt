/*
 * Handles the send button by passing the current input to the view model and then emptying the
 * field.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.runtime.MutableState

/**
 * Empty or blank text is forwarded unchanged; this class does not filter it.
 */
internal class OnChatSendClick(private val viewModel: ChatViewModel, private val inputContent: MutableState<String>):Function0<Unit> {
    override fun invoke() {
        // The current text is sent before the field is cleared; swapping these two lines would
        // send an empty string.
        viewModel.sendMessage(inputContent.value)
        inputContent.value = ""
    }
}
