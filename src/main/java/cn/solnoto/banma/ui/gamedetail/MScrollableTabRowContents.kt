/*
 * Holds one composable lambda that draws nothing when it is invoked.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.Composable

internal object MScrollableTabRowContents {
    // Empty content.
    internal val empty: @Composable () -> Unit = {
    }
}
