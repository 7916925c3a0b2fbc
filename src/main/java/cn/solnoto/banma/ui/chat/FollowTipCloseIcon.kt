/*
 * Supplies the close icon of the follow tip as a single shared composable.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/* compiled from: ChatActivityScreen.kt */
internal object FollowTipCloseIcon : @Composable () -> Unit {

    /**
     * The icon has no click handler of its own. A tap does something only when a caller wraps it,
     * for example with OnFollowTipCloseClick.
     */
    @Composable
    override fun invoke() {
        // The icon is drawn at 20.dp in grey 0xFF999999, which is fully opaque. The escaped
        // string is its accessibility description.
        Icon(Icons.Default.Close, "\u5173\u95ed\u63d0\u793a", Modifier.size(20.dp), Color(0xFF999999))
    }
}
