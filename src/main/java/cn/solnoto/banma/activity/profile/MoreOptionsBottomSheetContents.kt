/*
 * Holds a single composable close image for the more options sheet, stored once so callers can
 * reuse it as slot content.
 */
package cn.solnoto.banma.activity.profile

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.solnoto.banma.home.R
import androidx.compose.foundation.layout.size

// Shared composable content used by the more options bottom sheet.
internal object MoreOptionsBottomSheetContents {
    /**
     * Uses the same drawable and 22dp size as the invite sheet's close image, but has its own
     * content description.
     */
    val closeIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_black_close),
            contentDescription = "关闭",
            modifier = Modifier.size(22.dp),
        )
    }
}
