/*
 * Confirm button of the delete dialog, written as a composable callable: red background, white
 * content, and a label from the shared ComposableSingletons entry. The callback is passed straight
 * to onClick, so the button does exactly what the caller supplied.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.graphics.Color

/** 删除确认按钮 */
internal class ChatDeleteConfirmButton(
    private val onConfirmDelete: () -> Unit,
) : @Composable () -> Unit {
    /**
     * ComposableTarget declares that invoke emits nodes for the UI applier, as the Button inside
     * does.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override operator fun invoke() {
        // The red confirm button only forwards onConfirmDelete; closing the dialog is left to the
        // delete result callback.
        Button(
            onClick = onConfirmDelete,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color(0xFFD54F3F),
                contentColor = Color(0xFFFFFFFF),
            ),
            content = ComposableSingletons.ChatActivityScreenContents.deleteConfirmLabel
        )
    }
}
