/*
 * Supplies a "确定" label for a text button row as a stateless singleton, which
 * TeamUserListScreenContents wraps as deleteTemporaryConfirmLabel.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Singleton content for a text button that shows "确定". It uses the same color as the other confirm
 * labels.
 */
internal object TeamUserListDeleteTemporaryConfirmLabel : @Composable (RowScope) -> Unit {
    /**
     * Its color value is the same one TeamUserListRedCancelLabel uses for its "取消" text.
     */
    @Composable
    override fun invoke(textButton: RowScope) {
        // No fontSize is passed, so the size comes from the surrounding text style.
        Text(text= "确定", color = Color(4294921551))
    }
}
