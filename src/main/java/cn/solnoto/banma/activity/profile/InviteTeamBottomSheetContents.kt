/*
 * Supplies fixed composable slot lambdas for the invite team sheet: a close image and a
 * medium-weight 16sp label for the invite button. Both are created once in a singleton and passed
 * to the sheet as content.
 */
package cn.solnoto.banma.activity.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.home.R

// Shared composable content used by the invite team bottom sheet.
internal object InviteTeamBottomSheetContents {
    /**
     * Uses Image rather than Icon, so the drawable keeps its own colors. Its size is fixed at
     * 22dp.
     */
    val closeIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_black_close),
            contentDescription = "关闭弹窗",
            modifier = Modifier.size(22.dp),
        )
    }

    // Label of the invite button.
    val inviteButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = "邀请加入此队",
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
