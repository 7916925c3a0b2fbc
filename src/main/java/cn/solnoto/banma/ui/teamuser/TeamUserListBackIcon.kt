/*
 * Shared icon content that loads the back drawable from the home module resources and draws it in
 * a fixed 24 dp square; as an object, every caller gets the same instance.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.solnoto.banma.home.R

// Back arrow icon.
internal object TeamUserListBackIcon : @Composable () -> Unit {
    /**
     * The content description "返回" is read out by accessibility services. The icon is not tinted,
     * so the drawable's own colour shows.
     */
    @Composable
    override fun invoke() {
        Icon(
            painter = painterResource(R.drawable.ic_left_black_back),
            contentDescription = "返回",
            modifier = Modifier.size(24.dp)
        )
    }
}
