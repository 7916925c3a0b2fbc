package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.solnoto.banma.home.R

internal object `ComposableSingletons$MatchEventDetailScreenKt` {

    internal var lambda_1: @Composable () -> Unit = {
        // Both icons in this object are 24dp, so back and share keep the same size.
        Icon(painterResource(R.drawable.title_icon_back), "返回", Modifier.size(24.dp), Color.White)
    }

    internal var lambda_2: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.match_share), "分享", Modifier.size(24.dp), Color.White)
    }
}
