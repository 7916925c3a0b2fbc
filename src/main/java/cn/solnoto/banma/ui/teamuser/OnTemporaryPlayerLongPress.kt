/*
 * Long-press handler for temporary player rows; the relation is fixed when the handler is built,
 * so a changed relation needs a new handler to take effect.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.ui.geometry.Offset

import androidx.compose.runtime.MutableState

/**
 * Long press handler: only relations above 50 may open the temporary player delete dialog; other
 * users get no response.
 */
internal class OnTemporaryPlayerLongPress(private val relation: Int, private val showTemporaryDeleteDialogDelegate: MutableState<Boolean>) :
    Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        if (this.relation > 50) {
            this.showTemporaryDeleteDialogDelegate.value = true;
        }
    }
}
