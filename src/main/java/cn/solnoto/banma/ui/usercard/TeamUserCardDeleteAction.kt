/*
 * Top-bar action for deleting the shown member. It reads two state flags owned by
 * TeamUserCardScreen: the icon shows only while the first is set, and a click sets the second to
 * open the delete dialog.
 */
package cn.solnoto.banma.ui.usercard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Both states are created and remembered by TeamUserCardScreen; this class only reads
 * isShowDeleteBtn and only writes showDeleteDialog.
 */
internal class TeamUserCardDeleteAction(
    private val isShowDeleteBtn: MutableState<Boolean>,
    private val showDeleteDialog: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(topAppBar: RowScope) {
        // The delete icon is composed only while this flag is true, and vanishes from the bar
        // otherwise.
        if (isShowDeleteBtn.value) {
            // Click handler is remembered and only rebuilt when the dialog state object changes
            val onClick: () -> Unit = remember(showDeleteDialog) { { showDeleteDialog.value = true } }
            IconButton(
                onClick = onClick,
                content = TeamUserCardScreenContents.deleteIcon
            )
        }
    }
}
