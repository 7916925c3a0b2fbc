/*
 * Supplies the send label as shared row content for the chat input's send button; rowScope is not
 * used.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/* compiled from: ChatActivityScreen.kt */
internal object ChatSendButtonLabel : @Composable (RowScope) -> Unit {

    /**
     * Its styling is fixed here, so the label does not change with button state.
     */
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The button label is white at 16.sp, so it needs a contrasting button background
        // behind it.
        Text("发送", color = Color.White, fontSize = 16.sp)
    }
}
