package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$DataSectionKt` {
    /**
     * Label of a 12sp text button; the RowScope receiver lets it sit inside a button's row
     * content.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            "去了解", fontSize = 12.sp
        )
    }
}
