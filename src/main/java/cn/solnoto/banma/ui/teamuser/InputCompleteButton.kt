/*
 * Draws the rounded complete button, feeding isCompleteEnabled into both the button's enabled flag
 * and its colour choice. A tap runs OnInputComplete, built from onSave and the text state. The
 * RowScope receiver goes unused.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Row content for the complete button; it reads isCompleteEnabled from construction, so a new
 * instance is needed for the button to change state.
 */
internal class InputCompleteButton(
    private val isCompleteEnabled: Boolean,
    private val onSave: (String) -> Unit,
    private val inputText: MutableState<String>
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // The handler is remembered on onSave and the inputText holder, so the same holder keeps
        // it across text changes. Because it gets the holder rather than a string, it can read the
        // text current at tap time. A new onSave lambda rebuilds it.
        Button(
            onClick = remember(onSave, inputText) { OnInputComplete(onSave, inputText) },
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            enabled = isCompleteEnabled,
            elevation = null,
            shape = RoundedCornerShape(20.dp),
            // Black with white text when enabled, transparent with grey text otherwise
            colors = ButtonDefaults.buttonColors(
                backgroundColor = if (isCompleteEnabled) Color.Black else Color.Transparent,
                contentColor = if (isCompleteEnabled) Color.White else Color(0xFFCCCCCC)
            )
        ) {
            Text(text = "完成")
        }
    }
}
