/*
 * Text content for a text button; being an object, the same instance is passed to every button,
 * and the row scope it receives is not used.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Singleton label "同意" for a text button. No color is set, so the button's content color applies.
 */
internal object TeamUserListAcceptLabel : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(textButton: RowScope) {
        // 14.sp matches the "拒绝" button so the pair lines up.
        Text(text = "同意", fontSize = 14.sp)
    }
}
