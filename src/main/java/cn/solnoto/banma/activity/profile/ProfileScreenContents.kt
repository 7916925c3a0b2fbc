/*
 * Holds the profile screen's fixed slot contents as composable lambdas in object properties: a
 * back icon, a more icon and the invite button label. Callers pass these straight into icon and
 * button slots.
 */
package cn.solnoto.banma.activity.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.home.R

/**
 * Each lambda is built once, so recompositions reuse the same instance.
 */
object ProfileScreenContents {
    /**
     * Delegates to ProfileBackIcon, so the back icon drawn is the one defined in that object.
     */
    internal val backIcon: @Composable () -> Unit = { ProfileBackIcon() }

    internal val moreIcon: @Composable () -> Unit = {
        // Size 24 and the icon are fixed, so this lambda captures nothing and one shared
        // instance is reused.
        Icon(
            painterResource(R.drawable.ic_right_back_more),
            "更多操作",
            Modifier.size(24.dp),
        )
    }

    /**
     * The RowScope receiver lets this be passed directly as a button's content slot.
     */
    internal val inviteButtonText: @Composable RowScope.() -> Unit = {
        Text(
            "邀约入队",
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
