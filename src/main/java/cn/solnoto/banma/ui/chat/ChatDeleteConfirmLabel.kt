/*
 * Singleton label composable that takes the RowScope a Button content slot supplies, ignores it,
 * and draws one fixed string.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/* compiled from: ChatActivityScreen.kt */
internal object ChatDeleteConfirmLabel : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // The text has no explicit styling, so it inherits the color and size of the enclosing
        // button or text style.
        Text("确认")
    }
}
