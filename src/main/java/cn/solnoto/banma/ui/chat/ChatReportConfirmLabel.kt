/*
 * Supplies the fixed confirm text as shared row content for a button in the report dialog;
 * rowScope is never read.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/* compiled from: ChatActivityScreen.kt */
internal object ChatReportConfirmLabel : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // The label is unstyled and inherits from the enclosing button content.
        Text("确认")
    }
}
