/*
 * Shared label object for a text button; only the text and a fixed color are given, and the row
 * scope passed by the button is not used.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Singleton grey "取消" label, paired with the "确认" button next to it.
 */
internal object TeamUserListConfirmCancelLabel : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(textButton: RowScope) {
        // The size is inherited from the ambient style, and the grey matches the other plain
        // cancel label.
        Text(text= "取消", color = Color(4284900966))
    }
}
