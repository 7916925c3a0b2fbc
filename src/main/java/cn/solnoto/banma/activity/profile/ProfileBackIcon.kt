/*
 * Implements the composable function type as an object, so the profile back icon can fill any
 * @Composable () -> Unit slot. It draws a 24dp icon from a drawable resource.
 */
package cn.solnoto.banma.activity.profile

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.solnoto.banma.home.R
import androidx.compose.foundation.layout.size

// Back icon shown on the profile screen.
internal object ProfileBackIcon : @Composable () -> Unit {
    /**
     * Held as a single object so every use shares one lambda instance instead of allocating a new
     * one per recomposition.
     */
    @Composable
    override fun invoke() {
        // No tint is passed, so the icon takes the surrounding content colour.
        Icon(
            painter = painterResource(R.drawable.ic_left_black_back),
            contentDescription = "返回",
            modifier = Modifier.size(24.dp),
        )
    }
}
