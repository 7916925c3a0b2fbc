/*
 * Singleton composable for the delete dialog title. It takes no parameters, so it fits a
 * no-argument composable slot.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/* compiled from: ChatActivityScreen.kt */
internal object ChatDeleteDialogTitle : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The text has no modifiers and uses the surrounding style, as the dialog title does.
        Text("删除消息")
    }
}
