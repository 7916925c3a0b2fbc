/*
 * A singleton of the composable RowScope function type, so it can be passed straight into a
 * button's content slot; it ignores the scope it receives.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

// Content of the retry button.
internal object TeamUserListRetryLabel : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(buttonScope: RowScope) {
        Text(text = "重试")
    }
}
