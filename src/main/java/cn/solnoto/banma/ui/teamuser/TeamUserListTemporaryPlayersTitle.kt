/*
 * Draws the "临时球员" heading for the temporary players section as a lazy list item.
 * TeamUserListScreenContents exposes it as temporaryPlayersTitle.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Singleton lambda that draws the "临时球员" header inside a lazy list item. It takes no captured
 * state, so one shared instance can serve every call.
 */
internal object TeamUserListTemporaryPlayersTitle : @Composable (LazyItemScope) -> Unit {
    /**
     * At 15.sp it is smaller than the 18.sp dialog title. The all-round padding adds 32dp to both
     * the item's width and its height.
     */
    @Composable
    override fun invoke(item: LazyItemScope) {
        // The 16.dp padding applies on all sides.
        Text(text= "临时球员", modifier = Modifier.padding(16.dp), color = Color(4282203453), fontSize = 15.sp)
    }
}
