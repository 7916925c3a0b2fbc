/*
 * Renders the fixed question text of the temporary player deletion dialog body, which
 * TeamUserListScreenContents exposes as deleteTemporaryText.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Singleton dialog body asking whether to delete the temporary player. It takes no parameters, so
 * it never depends on which player is selected.
 */
internal object TeamUserListDeleteTemporaryText : @Composable () -> Unit {
    /**
     * It uses the same color value as TeamUserListDeleteTemporaryCancelLabel, so the body text and
     * the cancel button share one tone.
     */
    @Composable
    override fun invoke() {
        // No color or weight override beyond the grey shown, and 16.sp sits below the 18.sp
        // title.
        Text(
            text = "确定要删除该临时球员吗？",
            color = Color(4284900966),
            fontSize = 16.sp,
        )
    }
}
