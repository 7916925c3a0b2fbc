/*
 * Section header content for a lazy list, kept as one shared object so the same instance is
 * reused. It draws a fixed title with 16 dp padding on every side at 14 sp; nothing in it depends
 * on state.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Section title list item.
internal object TeamUserListCoachSectionTitle : @Composable (LazyItemScope) -> Unit {
    /**
     * Static header placed as a LazyColumn item above the coach and staff entries. The
     * LazyItemScope receiver is not used.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Text(
            text = "教练/工作组",
            modifier = Modifier.padding(16.dp),
            color = Color(0xFF8E9196),
            fontSize = 14.sp
        )
    }
}
