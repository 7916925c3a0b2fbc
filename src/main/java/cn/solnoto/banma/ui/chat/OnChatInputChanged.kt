/*
 * Writes text-field edits into the shared input state that the send handler later reads.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.runtime.MutableState

/**
 * Each edit replaces the whole stored input text.
 */
internal class OnChatInputChanged(private val inputContent: MutableState<String>):Function1<String,Unit> {
    override fun invoke(text: String) {
        // Empty text is stored as is.
        inputContent.value = text
    }
}
