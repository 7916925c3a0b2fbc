/*
 * Singleton composable that draws the app's back drawable at a fixed size and tint. It handles no
 * clicks itself, so taps must be handled by whatever wraps it.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.solnoto.banma.home.R

/* compiled from: ChatActivityScreen.kt */
internal object ChatBackIcon : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The icon is fixed at 24.dp and black. The escaped string is its content description
        // for accessibility.
        Icon(painterResource(R.drawable.title_icon_back), "\u8fd4\u56de", Modifier.size(24.dp), Color.Black)
    }
}
