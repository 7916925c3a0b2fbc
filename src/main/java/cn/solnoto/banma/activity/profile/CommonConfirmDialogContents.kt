package cn.solnoto.banma.activity.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

// Shared composable content used by the confirm dialog.
internal object CommonConfirmDialogContents {
    // Label of the cancel text button.
    val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = "取消",
            color = Color(0xFF1D2129),
            fontSize = 16.sp,
        )
    }
}
