/*
 * Renders a bottom sheet as a composable overlay: a dimmed full-screen Box with a white card
 * anchored to its bottom edge. It holds no state of its own; show, the remark text and the
 * blacklist flag all come from the caller, and every action is reported through callbacks. The
 * blacklist row embeds a platform Switch through AndroidView, wired with BlacklistSwitchListener.
 */
package cn.solnoto.banma.activity.profile

import android.widget.Switch
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Bottom sheet of the "more" button on another user's profile: edit the remark name, and put the
 * user on or take them off the blacklist. A tap on the scrim or the close icon dismisses it.
 */
@Composable
fun MoreOptionsBottomSheet(
    show: Boolean,
    remarkName: String,
    isBlacklisted: Boolean,
    onDismiss: () -> Unit,
    onEditRemark: () -> Unit,
    onBlacklistToggle: (Boolean) -> Unit
) {
    if (!show) {
        return
    }
    // Both sources are remembered only while the sheet is shown, because the early return drops
    // them from the composition once show turns false.
    val scrimInteractionSource = remember { MutableInteractionSource() }
    val sheetInteractionSource = remember { MutableInteractionSource() }

    // The box fills the screen, so any tap the card does not consume lands on this clickable and
    // dismisses the sheet.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(interactionSource = scrimInteractionSource, indication = null, onClick = onDismiss)
            .background(Color.Black.copy(alpha = 0.5f))
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                // Taps inside the card are consumed so they do not reach the scrim.
                .clickable(
                    interactionSource = sheetInteractionSource,
                    indication = null,
                    onClick = MoreOptionsNoOpAction
                )
                .padding(bottom = 24.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "更多", fontSize = 17.sp, color = Color(0xFF333333))
                // The close icon needs its own clickable wrapper because its content only draws an
                // image and handles no clicks.
                Box(modifier = Modifier.clickable(onClick = onDismiss)) {
                    MoreOptionsBottomSheetContents.closeIcon()
                }
            }
            // 设置备注
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .clickable {
                        // The sheet is asked to close before the remark editor is requested, so
                        // both changes happen in the same click, closing first.
                        onDismiss()
                        onEditRemark()
                    }
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "设置备注", fontSize = 15.sp, color = Color(0xFF333333))
                // Shows the remark as given; an empty remark leaves the right side blank.
                Text(text = remarkName, fontSize = 14.sp, color = Color(0xFF999999))
            }
            // 加入黑名单
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "加入黑名单", fontSize = 15.sp, color = Color(0xFF333333))
                // factory runs once to create the Switch, and update runs after it and again on
                // recompositions where isBlacklisted changes. update detaches the listener, writes
                // isBlacklisted and attaches a fresh one, so syncing from the caller's state never
                // calls onBlacklistToggle. Only a user flip does: a tap turning the switch on
                // reports true, and the caller's new value then comes back through update.
                AndroidView(
                    factory = { context ->
                        Switch(context).apply {
                            // Setting the checked state before attaching the listener keeps the
                            // initial value from being reported through onBlacklistToggle.
                            isChecked = isBlacklisted
                            setOnCheckedChangeListener(
                                BlacklistSwitchListener(onBlacklistToggle)
                            )
                        }
                    },
                    update = { switch ->
                        switch.setOnCheckedChangeListener(null)
                        switch.isChecked = isBlacklisted
                        switch.setOnCheckedChangeListener(
                            BlacklistSwitchListener(onBlacklistToggle)
                        )
                    }
                )
            }
        }
    }
}
