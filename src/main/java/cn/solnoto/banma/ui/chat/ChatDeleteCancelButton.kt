/*
 * Cancel button of the delete dialog, written as a composable callable: a grey Button whose label
 * comes from a shared entry in ComposableSingletons. Its click writes false to the dialog flag it
 * was given and does nothing else.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/** 关闭删除确认弹窗的按钮 */
internal class ChatDeleteCancelButton(
    private val showDeleteDialog: MutableState<Boolean>,
) : @Composable () -> Unit {
    /**
     * ComposableTarget declares that invoke emits nodes for the UI applier, matching the Button it
     * contains.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override operator fun invoke() {
        // Remembered on showDeleteDialog so the same cancel handler is reused; it only hides the
        // dialog and leaves the pending delete target unchanged.
        Button(
            onClick = remember(showDeleteDialog) { { showDeleteDialog.value = false } },
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color(0xFFF5F5F5),
                contentColor = Color(0xFF333333),
            ),
            content = ComposableSingletons.ChatActivityScreenContents.deleteCancelLabel
        )
    }
}
