/*
 * Cancel button of the delete-member dialog; a click runs OnDeleteCancel, built over the screen's
 * showDeleteDialog flag.
 */
package cn.solnoto.banma.ui.usercard

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Composable lambda that renders a TextButton with a dismiss callback bound to showDeleteDialog.
 */
internal class TeamUserCardDeleteCancelButton(
    private val showDeleteDialog: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Rebuild the callback only when the state object differs, so the button sees the same
        // instance across recompositions.
        val onDismiss: () -> Unit = remember(showDeleteDialog) { OnDeleteCancel(showDeleteDialog) }
        // The label is the shared deleteCancelLabel, so both the content and the callback stay the
        // same instances between recompositions.
        TextButton(
            onClick = onDismiss,
            content = TeamUserCardScreenContents.deleteCancelLabel,
        )
    }
}
