/*
 * Supplies a 16.sp "取消" label for a text button row in the same color value as the "确定" confirm
 * label. TeamUserListScreenContents exposes it as redCancelLabel.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Singleton "取消" button label in the confirm-color tone. Unlike the grey cancel labels, it uses
 * 16.sp.
 */
internal object TeamUserListRedCancelLabel : @Composable (RowScope) -> Unit {
    /**
     * The RowScope argument only fits the button slot, and the text reads nothing from it.
     */
    @Composable
    override fun invoke(textButton: RowScope) {
        // Unlike the plain labels, this one sets its size as well as its color.
        Text(text= "取消", color = Color(4294921551), fontSize = 16.sp)
    }
}
