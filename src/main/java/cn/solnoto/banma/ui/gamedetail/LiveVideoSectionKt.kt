package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$LiveVideoSectionKt` {
    /**
     * Label of the live room share button, 12sp text placed in a button's RowScope.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            "分享直播间", fontSize = 12.sp
        )
    }
}
