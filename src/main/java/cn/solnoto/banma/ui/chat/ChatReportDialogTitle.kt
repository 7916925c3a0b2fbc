/*
 * Supplies the report dialog's title as a single shared composable.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/* compiled from: ChatActivityScreen.kt */
internal object ChatReportDialogTitle : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The title is a fixed escaped literal.
        Text("\u4e3e\u62a5")
    }
}
