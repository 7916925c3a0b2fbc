/*
 * Renders the bold "提示" heading of the temporary player deletion dialog, which
 * TeamUserListScreenContents exposes as deleteTemporaryTitle.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Singleton title content "提示" for a dialog. It has no receiver scope, unlike the button labels.
 */
internal object TeamUserListDeleteTemporaryTitle : @Composable () -> Unit {
    /**
     * The title's color value is not the body's grey, but it is the same value that tints the back
     * icon in TeamUserSearchScreenContents.
     */
    @Composable
    override fun invoke() {
        // The bold weight and 18.sp size set the title apart from the 16.sp body text in the
        // same dialog.
        Text(
            text = "提示",
            color = Color(4281545523),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
