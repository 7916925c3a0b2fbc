/*
 * Change handler for a text field in one of two modes, numbers or nickname, that cleans and limits
 * each edit before storing it. A limit of zero always stores an empty text, and a negative limit
 * makes take throw.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.runtime.MutableState

internal class OnInputTextChange(
    private val inputText: MutableState<String>,
    private val isNumberInput: Boolean,
    private val maxNumberLength: Int,
    private val maxNicknameLength: Int
) : (String) -> Unit {

    override fun invoke(newText: String) {
        // Number input keeps only digits; both modes are cut to their maximum length
        inputText.value = if (isNumberInput) {
            // Non-digits are dropped before the cut, so "a1b2c3" with a maximum of 2 gives "12".
            newText.filter { it.isDigit() }.take(maxNumberLength)
        } else {
            // Nickname text keeps every character; only the length is limited.
            newText.take(maxNicknameLength)
        }
    }
}
