/*
 * Draws the same full-width, 8dp light grey band as TeamUserListSectionBand, but as its own
 * object. TeamUserListScreenContents exposes it as temporarySectionBand.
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
internal object TeamUserListTemporarySectionBand : @Composable (LazyItemScope) -> Unit {
    /**
     * The same 8dp band as TeamUserListSectionBand. Keep the two in step if the separator style changes.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // fillMaxWidth makes the band span the item, and the thickness sets its height.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFF5F5F5),
            thickness = 8.dp
        )
    }
}
