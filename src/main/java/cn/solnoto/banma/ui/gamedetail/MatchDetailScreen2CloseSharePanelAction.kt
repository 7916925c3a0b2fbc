/*
 * Wraps a SharePanelFragment and the flag that shows the share dialog as a plain callback.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState

/**
 * Only closes the panel and clears the dialog flag; nothing is shared.
 */
internal class MatchDetailScreen2CloseSharePanelAction(
    private val thisApply: SharePanelFragment,
    private val showShareDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        thisApply.dismiss()
        showShareDialog.value = false
    }
}
