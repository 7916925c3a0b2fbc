/*
 * Clear button action for a text field whose text lives in a shared state; it empties that state.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.MutableState

internal class OnInputClear(
    private val inputText: MutableState<String>
) : () -> Unit {

    /**
     * Clearing the text also brings the placeholder back.
     */
    override fun invoke() {
        inputText.value = ""
    }
}
