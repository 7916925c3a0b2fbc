/*
 * Draws the centred red "暂无正式队员" message as a lazy list item, which TeamUserListScreenContents
 * exposes as noFormalPlayersHint.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

// Empty-state list item.
internal object TeamUserListNoFormalPlayersHint : @Composable (LazyItemScope) -> Unit {
    /**
     * Shown as a list item when there are no regular members. It fills the width and centres the
     * text, with 20dp padding all round.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // fillMaxWidth comes before padding, so the 20dp sits inside the full width. The centred
        // text gets the item width minus 40dp, for example 320dp on a 360dp list.
        Text(
            text = "暂无正式队员",
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            color = Color.Red,
            textAlign = TextAlign.Center
        )
    }
}
