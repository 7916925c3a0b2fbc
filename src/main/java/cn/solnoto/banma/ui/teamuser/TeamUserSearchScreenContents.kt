package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.solnoto.banma.home.R

// Shared composable lambda instances used by the team user search screen.
object TeamUserSearchScreenContents {
    // Back arrow icon.
    internal val backIcon: @Composable () -> Unit = {
        // The color is ARGB 0xFF333333, a fully opaque dark gray. "返回" is the icon's
        // content description for accessibility, and the icon size is 24.
        Icon(
            painter = painterResource(R.drawable.ic_left_black_back),
            contentDescription = "返回",
            modifier = Modifier.size(24.dp),
            tint = Color(4281545523L)
        )
    }

    // Empty result item shown when no team member matches.
    internal val noMatchItem: @Composable LazyItemScope.() -> Unit = {
        // The message is a fixed literal, so the lambda captures nothing and one shared
        // instance can serve every list.
        EmptyView("未找到匹配的队员")
    }
}
