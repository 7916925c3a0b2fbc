package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState
import cn.solnoto.banma.ui.gamedetail.SharePanelFragment

internal class MatchDetailScreenMatchDetailScreenHandleShareClickShareFragmentClosure1x1x6(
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
