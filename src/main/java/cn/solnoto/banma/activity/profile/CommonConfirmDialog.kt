/*
 * Draws a modal confirmation as a composable layer rather than a platform Dialog: a full-screen
 * dimmed Box with a centred white card. The caller owns the visibility flag and must set show to
 * false in its own callbacks, since neither button hides the dialog itself. The cancel label comes
 * from CommonConfirmDialogContents, and the confirm label is written inline.
 */
package cn.solnoto.banma.activity.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Confirm dialog drawn over the profile screen while show is true: the question (title) with
 * "取消" and "确定". Tapping outside or "取消" calls onDismiss; "确定" calls onConfirm. The card is
 * lifted by imeBottomPadding so an open keyboard does not cover it.
 */
@Composable
fun CommonConfirmDialog(
    show: Boolean,
    title: String,
    imeBottomPadding: Dp,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // Returning before any composable call keeps nothing in the composition while hidden, so the
    // remembered interaction sources are created afresh each time the dialog appears.
    if (!show) {
        return
    }
    // The bottom padding is applied after the clickable, so the padded strip still dismisses on
    // tap while the card centres in the space above it. For example, with imeBottomPadding of
    // 300dp the card centres in the screen height minus 300dp.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onDismiss
            )
            .padding(bottom = imeBottomPadding),
        contentAlignment = Alignment.Center
    ) {
        // Horizontal padding comes before fillMaxWidth and background, so the white card spans the
        // screen width minus 40dp on each side.
        Column(
            modifier = Modifier
                .padding(horizontal = 40.dp)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(12.dp))
                // swallows taps so they do not reach the scrim
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {}
                )
                .padding(top = 24.dp, bottom = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                color = Color(0xFF1D2129),
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 20.dp)
            )
            Spacer(modifier = Modifier.height(20.dp))
            // SpaceEvenly spreads the two buttons and the 16dp spacer across the card width with
            // equal gaps around them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                TextButton(
                    onClick = onDismiss,
                    content = CommonConfirmDialogContents.cancelButtonText
                )
                Spacer(modifier = Modifier.width(16.dp))
                TextButton(onClick = onConfirm) {
                    // The confirm label is red, unlike the dark cancel label and title.
                    Text(text = "确定", color = Color(0xFFE05C50), fontSize = 16.sp)
                }
            }
        }
    }
}
