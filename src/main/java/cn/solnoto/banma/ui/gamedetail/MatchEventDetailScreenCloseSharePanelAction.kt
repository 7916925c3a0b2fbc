/*
 * Close handler for the event detail share panel. It dismisses the fragment, then clears the
 * caller-owned flag that shows the share dialog.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState
import cn.solnoto.banma.ui.gamedetail.SharePanelFragment
import kotlin.jvm.internal.Lambda

internal class MatchEventDetailScreenCloseSharePanelAction(
    private val fragment: SharePanelFragment,
    private val showShareDialog: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        fragment.dismiss()
        showShareDialog.value = false
    }
}
