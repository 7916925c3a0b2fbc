/*
 * Supplies a ready RowScope composable for a button's row content: a 16dp icon, a 4dp gap, then
 * white 12sp text.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.home.R

/**
 * Button content of the tips bar: WeChat icon followed by the follow label.
 */
object SelectionTipsBarContents {
    @JvmField
    val followWechatLabel: @Composable RowScope.() -> Unit = {
            androidx.compose.foundation.Image(
                painter = androidx.compose.ui.res.painterResource(id = R.drawable.ic_white_wx),
                contentDescription = "微信图标",
                modifier = Modifier.size(16.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(text = "立即关注", color = Color.White, fontSize = 12.sp)
        }
}
