/*
 * Supplies the fixed cancel text as shared row content for a button in the report dialog; the
 * rowScope argument is never used.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/* compiled from: ChatActivityScreen.kt */
internal object ChatReportCancelLabel : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // The label is unstyled and its color comes from the surrounding button.
        Text("取消")
    }
}
