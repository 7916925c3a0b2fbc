package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$SelectionSectionKt` {

    /**
     * The button scope is never read. Only the label, at size 12, is emitted.
     */
    internal var lambda_1: @Composable RowScope.() -> Unit = {
        Text("编辑出勤", fontSize = 12.sp)
    }
}
