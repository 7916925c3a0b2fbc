/*
 * Close handler for the share panel that dismisses the fragment and then clears the caller-owned
 * dialog flag.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState
import cn.solnoto.banma.ui.gamedetail.SharePanelFragment

internal class MatchDetailScreenCloseSharePanelAction(
    private val fragment: SharePanelFragment,
    private val showShareDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Closes the panel without sharing; dismissing alone leaves the dialog flag set.
     */
    override fun invoke() {
        fragment.dismiss()
        showShareDialog.value = false
    }
}
