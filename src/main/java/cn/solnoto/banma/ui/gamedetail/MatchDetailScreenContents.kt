/*
 * Holds the icons and a label for a match detail screen as composable lambdas, each created once
 * in an object. All three icons are drawn white at 24dp. The label is a RowScope extension, so it
 * is laid out in a row that the caller provides.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.home.R

internal object MatchDetailScreenContents {
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.title_icon_back), "返回", Modifier.size(24.dp), Color.White
        )
    }

    internal val shareIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.match_share), "分享", Modifier.size(24.dp), Color.White
        )
    }

    internal val moreIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.match_more), "更多", Modifier.size(24.dp), Color.White
        )
    }

    /**
     * No color is set here, so the text takes the content color of its surrounding container, such
     * as a button.
     */
    internal val enterScoreLabel: @Composable RowScope.() -> Unit = {
        Text(
            "录入", fontSize = 14.sp
        )
    }
}
