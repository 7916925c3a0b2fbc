package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.MutableState

internal class InputScreenInputScreenClosure2x1x1x1x3x1(
    private val inputText: MutableState<String>
) : () -> Unit {

    /**
     * Clearing the text also brings the placeholder back.
     */
    override fun invoke() {
        inputText.value = ""
    }
}
