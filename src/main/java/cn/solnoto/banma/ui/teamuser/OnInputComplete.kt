/*
 * Pairs a save callback with the edited text state so that a caller with no arguments can trigger
 * the save.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.MutableState

/**
 * Save action bound to the text state, called when the top bar's save action is tapped.
 */
internal class OnInputComplete(
    private val onSave: (String) -> Unit,
    private val inputText: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        // Reads the state at tap time, so the latest text is sent.
        onSave(inputText.value)
    }
}
