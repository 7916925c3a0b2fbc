/*
 * Draws the confirm button of the report dialog. Its only behavior is to call the onConfirmJubao
 * callback given at construction. The label comes from the shared reportConfirmLabel content, so
 * the label lambda is not rebuilt here.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.graphics.Color

/** 举报弹窗确认按钮 */
internal class ChatReportConfirmButton(
    private val onConfirmJubao: () -> Unit,
) : @Composable () -> Unit {
    /**
     * The UiComposable target means this must be invoked inside UI composition, such as a dialog's
     * button slot.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override operator fun invoke() {
        // Uses the same red colors as the delete confirm button and only forwards onConfirmJubao
        // without closing the dialog itself.
        Button(
            onClick = onConfirmJubao,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color(0xFFD54F3F),
                contentColor = Color(0xFFFFFFFF),
            ),
            content = ComposableSingletons.ChatActivityScreenContents.reportConfirmLabel
        )
    }
}
