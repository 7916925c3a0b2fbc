/*
 * Supplies a grey "取消" label for a text button row as a stateless singleton, which
 * TeamUserListScreenContents wraps as its deleteTemporaryCancelLabel lambda.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Singleton content for the "取消" text button. Its grey differs from the red-toned confirm color
 * used beside it.
 */
internal object TeamUserListDeleteTemporaryCancelLabel : @Composable (RowScope) -> Unit {
    /**
     * The RowScope argument only matches the button slot's shape, and the text reads nothing from
     * it.
     */
    @Composable
    override fun invoke(textButton: RowScope) {
        // Size comes from the ambient style because none is set here.
        Text(text = "取消", color = Color(4284900966))
    }
}
