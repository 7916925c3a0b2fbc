/*
 * Shared label object for a confirm text button; the color is a fixed ARGB value, and the row
 * scope the button passes in is ignored.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Singleton "确认" button label sharing the confirm color with the other confirm labels.
 */
internal object TeamUserListConfirmLabel : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(textButton: RowScope) {
        // The size is inherited from the ambient text style.
        Text(text= "确认", color = Color(4294921551))
    }
}
