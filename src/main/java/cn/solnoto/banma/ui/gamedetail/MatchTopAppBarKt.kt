package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import cn.solnoto.banma.home.R

internal object `ComposableSingletons$MatchTopAppBarKt` {

    internal var lambda_2: @Composable () -> Unit = {
        // Unlike the event detail icons, the icons in this object set no size modifier.
        Icon(painterResource(R.drawable.screen_share), "分享", tint = Color.White)
    }

    internal var lambda_1: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.back), "返回", tint = Color.White)
    }

    internal var lambda_3: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.title_icon_more), "更多", tint = Color.White)
    }

    /**
     * This lambda reads lambda_2 and lambda_3. Kotlin runs object initializers in declaration
     * order, so moving it above them would pass null references.
     */
    internal var lambda_4: @Composable RowScope.() -> Unit = {
        // Action buttons: share, then more; both clicks do nothing here
        IconButton(onClick = {}, content = `ComposableSingletons$MatchTopAppBarKt`.lambda_2)
        IconButton(onClick = {}, content = `ComposableSingletons$MatchTopAppBarKt`.lambda_3)
    }
}
