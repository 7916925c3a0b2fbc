/*
 * Draws the Material filled search icon at 24dp with "搜索" as its accessibility description.
 * TeamUserListScreenContents exposes it as searchIcon.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Search icon.
internal object TeamUserListSearchIcon : @Composable () -> Unit {
    /**
     * Tinted dark grey at 24dp, the same size as the back arrow, so both icons line up in the bar.
     */
    @Composable
    override fun invoke() {
        // Screen readers announce contentDescription, and passing null would leave this icon
        // unannounced.
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = "搜索",
            modifier = Modifier.size(24.dp),
            tint = Color(0xFF333333)
        )
    }
}
