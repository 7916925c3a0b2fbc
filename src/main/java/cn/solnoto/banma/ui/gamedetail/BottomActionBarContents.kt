/*
 * Defines the contents of a bottom action bar's buttons as composable lambdas with a RowScope
 * receiver. The caller's row places the icon and text side by side.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.solnoto.banma.home.R

/**
 * Each lambda is created once as an object field, so every call site reuses the same instance.
 */
internal object BottomActionBarContents {
    // Content of the share button.
    internal val shareButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            painterResource(R.drawable.screen_share), "分享", Modifier.size(16.dp)
        )
        Text(
            "分享", Modifier.padding(start = 4.dp), color = Color.Black
        )
    }

    // Content of the sign-up button.
    internal val signUpButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            "我要报名", color = Color.White
        )
    }
}
