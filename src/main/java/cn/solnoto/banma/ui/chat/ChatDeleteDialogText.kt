/*
 * Singleton composable for the delete dialog body. As an object, it is created once and reused in
 * every composition.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/* compiled from: ChatActivityScreen.kt */
internal object ChatDeleteDialogText : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The text is a plain confirmation body that inherits the dialog's text style.
        Text("确定要删除这条消息吗？")
    }
}
