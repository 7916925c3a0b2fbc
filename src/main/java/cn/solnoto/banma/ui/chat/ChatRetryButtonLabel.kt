/*
 * Supplies the retry label as shared button content, drawn in white so it contrasts with the
 * button background.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/* compiled from: ChatActivityScreen.kt */
internal object ChatRetryButtonLabel : @Composable (RowScope) -> Unit {

    /**
     * rowScope is not used.
     */
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The label is white with the default font size, unlike the 16.sp send label.
        Text("重试", color = Color.White)
    }
}
