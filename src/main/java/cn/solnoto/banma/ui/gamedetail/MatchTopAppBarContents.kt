/*
 * Composable slots for the match top app bar. There are three icon lambdas, each tinted white with
 * a text content description, and an actions row that puts the share and more icons inside
 * IconButtons. Every slot is an internal var, so code in the module can swap one before the bar is
 * composed.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import cn.solnoto.banma.home.R

internal object MatchTopAppBarContents {

    internal var shareIcon: @Composable () -> Unit = {
        // Unlike the event detail icons, the icons in this object set no size modifier.
        Icon(painterResource(R.drawable.screen_share), "分享", tint = Color.White)
    }

    /**
     * actions does not use backIcon; only share and more appear in the actions row.
     */
    internal var backIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.back), "返回", tint = Color.White)
    }

    internal var moreIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.title_icon_more), "更多", tint = Color.White)
    }

    /**
     * This lambda reads shareIcon and moreIcon. Kotlin runs object initializers in declaration
     * order, so moving it above them would pass null references.
     */
    internal var actions: @Composable RowScope.() -> Unit = {
        // Action buttons: share, then more; both clicks do nothing here
        IconButton(onClick = {}, content = MatchTopAppBarContents.shareIcon)
        IconButton(onClick = {}, content = MatchTopAppBarContents.moreIcon)
    }
}
