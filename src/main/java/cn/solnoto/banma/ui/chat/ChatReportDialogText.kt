/*
 * Supplies the body text of the report dialog as a single shared composable.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/* compiled from: ChatActivityScreen.kt */
internal object ChatReportDialogText : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The text is a fixed escaped literal and does not vary with the message.
        Text("\u786e\u5b9a\u8981\u4e3e\u62a5\u8fd9\u6761\u6d88\u606f\u5417\uff1f")
    }
}
