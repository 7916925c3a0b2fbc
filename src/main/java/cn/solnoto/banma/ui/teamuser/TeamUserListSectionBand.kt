/*
 * Draws a full-width light grey Divider, 8dp thick, as a gap between list sections.
 * TeamUserListScreenContents exposes it as sectionBand.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Thick separator list item.
internal object TeamUserListSectionBand : @Composable (LazyItemScope) -> Unit {
    /**
     * An 8dp light-grey band that splits list sections. It is the same as
     * TeamUserListTemporarySectionBand, so changing one look means editing both.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // A horizontal Divider's thickness is its height, so each band adds 8dp to the list's
        // scroll height.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFF5F5F5),
            thickness = 8.dp
        )
    }
}
