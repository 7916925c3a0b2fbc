/*
 * Singleton label composable whose RowScope parameter lets it fill a Button content slot. The
 * scope is not used.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/* compiled from: ChatActivityScreen.kt */
internal object ChatDeleteCancelLabel : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // The plain label takes its style from the surrounding content.
        Text("取消")
    }
}
