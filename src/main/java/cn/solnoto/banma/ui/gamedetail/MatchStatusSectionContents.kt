/*
 * Holds two composable slots for a map-picker dialog, a title and a cancel label. They are
 * internal vars, so code in this module can swap either one before it is composed.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object MatchStatusSectionContents {

    internal var mapPickerTitle: @Composable () -> Unit = {
        // The colour is a packed Long constant. The title size is 16, against 14 for the
        // cancel label below.
        Text("选择导航地图", color = Color(4281545523L), fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * The RowScope receiver lets this lambda serve directly as the content of a button.
     */
    internal var cancelLabel: @Composable RowScope.() -> Unit = {
        Text("取消", fontSize = 14.sp)
    }
}
