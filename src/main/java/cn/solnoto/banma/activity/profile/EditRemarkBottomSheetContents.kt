/*
 * Supplies fixed composable slot lambdas for the remark editing sheet: a back icon, a confirm
 * label, a decoration wrapper for the text field and a gray clear icon. Each is stored once in a
 * singleton, so callers pass the same lambda as slot content. None of them holds state, and they
 * can be used in any order.
 */
package cn.solnoto.banma.activity.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

// Shared composable content used by the edit remark bottom sheet.
internal object EditRemarkBottomSheetContents {
    /**
     * No tint is given, so the Material Icon takes the current content color. The description
     * labels it for screen readers.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "返回",
        )
    }

    // Label of the confirm text button.
    val confirmButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = "确定",
            fontSize = 16.sp,
        )
    }

    // Decoration box that wraps the remark input field.
    val remarkFieldDecoration: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The decoration must call innerTextField, or the editable text is never drawn; the
            // Box stretches it full width and centers it vertically at the start.
            innerTextField()
        }
    }

    /**
     * This icon has an explicit gray tint, unlike the back icon, so it keeps that color whatever
     * content color surrounds it.
     */
    val clearIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = "清除",
            tint = Color.Gray,
        )
    }
}
