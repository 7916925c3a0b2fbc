/*
 * Serves as a text field's decoration: it receives the inner field as a composable and places it
 * in a box, adding a placeholder built from title. inputText.value is read during composition, so
 * a change to that state recomposes this box and shows or hides the placeholder.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * Decoration box for the text field: the placeholder and the field share one box, both aligned to
 * the start and centred vertically.
 */
internal class InputTextFieldDecoration(
    private val inputText: MutableState<String>,
    private val title: String
) : @Composable (@Composable () -> Unit) -> Unit {

    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        // fillMaxWidth makes the box span the whole field, so placeholder and typed text begin at
        // the same start edge and line up.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            // Placeholder while the field is empty
            if (inputText.value.isEmpty()) {
                // With title "昵称" the placeholder reads "请输入昵称".
                Text(
                    text = "请输入" + title,
                    color = Color(0xFF999999),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Start
                )
            }
            // Drawn after the placeholder so the editable field sits on top of it.
            innerTextField()
        }
    }
}
