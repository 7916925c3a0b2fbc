/*
 * Provides the fixed 14.sp "拒绝" text for a button row, which TeamUserListScreenContents exposes as
 * rejectLabel beside acceptLabel.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Singleton label "拒绝" for a text button. Leaving out the color lets the button supply it.
 */
internal object TeamUserListRejectLabel : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(textButton: RowScope) {
        // The size matches the "同意" label beside it.
        Text(text = "拒绝", fontSize = 14.sp)
    }
}
