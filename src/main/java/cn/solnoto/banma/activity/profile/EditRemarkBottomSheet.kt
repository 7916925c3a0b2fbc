/*
 * A Compose bottom sheet for editing a remark name, drawn over a full-screen dimming scrim. The
 * text is hoisted: the field shows currentRemarkName and reports edits through onValueChange, so
 * the caller must pass the updated value back in or typing has no visible effect. The show flag
 * drives a 150 ms slide, a 150 ms scrim fade and a delayed focus request on the field. When the
 * sheet finishes sliding out, the slide animation calls onDismiss. The scrim and close button call
 * onDismiss directly, and confirm hands the current value to onConfirm.
 */
package cn.solnoto.banma.activity.profile

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Android Compose 实现的底部备注修改界面
 */
@Composable
fun EditRemarkBottomSheet(
    show: Boolean,
    currentRemarkName: String,
    onDismiss: () -> Unit,
    onValueChange: (String) -> Unit,
    onConfirm: (String) -> Unit
) {
    // 内容卡片的最小高度
    val sheetHeight = 160.dp

    // 用于聚焦输入框的引用
    val focusRequester = remember { FocusRequester() }

    // 动画控制：收起动画结束后回调关闭
    val sheetYOffset by animateDpAsState(
        targetValue = if (show) 0.dp else 600.dp,
        animationSpec = tween(150),
        finishedListener = { offsetDp ->
            if (offsetDp != 0.dp) {
                // The listener runs with the value the animation settled on, so only a finished
                // hide reaches here. For example, when show goes from true to false, the target
                // becomes 600.dp and after 150 ms the listener gets 600.dp, which is not 0.dp, so
                // onDismiss fires. A finished show settles at 0.dp and does nothing.
                onDismiss()
            }
        }
    )

    // The scrim animates from 0 to 0.5 alpha with the same 150 ms tween as the slide, so the
    // dimming and the sheet move in step.
    val scrimAlpha by animateFloatAsState(
        targetValue = if (show) 0.5f else 0f,
        animationSpec = tween(150)
    )

    // Each clickable gets its own remembered source. Both pass a null indication, so taps show no
    // ripple on the scrim or the sheet.
    val scrimInteractionSource = remember { MutableInteractionSource() }
    val sheetInteractionSource = remember { MutableInteractionSource() }

    // 显示时自动聚焦输入框
    LaunchedEffect(show) {
        // The effect restarts whenever show changes. If show turns false within the 100 ms delay,
        // the coroutine is cancelled before it requests focus.
        if (show) {
            // 稍作延迟后聚焦
            delay(100)
            // This requires the focusRequester to be attached to the composed BasicTextField
            // below. The delay gives the field time to appear before the request.
            focusRequester.requestFocus()
        }
    }

    // 全屏遮罩，点击关闭
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = scrimInteractionSource,
                indication = null,
                onClick = onDismiss
            )
            .background(Color.Black.copy(alpha = scrimAlpha))
    ) {
        // 底部弹出的内容卡片
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.White)
                .clickable(
                    interactionSource = sheetInteractionSource,
                    indication = null
                ) { /* 阻止点击穿透 */ }
                .graphicsLayer {
                    // The offset is read inside the graphicsLayer lambda. This lets each animation
                    // frame update only the layer's translation, without recomposing or
                    // re-measuring the column.
                    translationY = sheetYOffset.value
                }
                .heightIn(min = sheetHeight),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部操作栏：关闭与确定
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The close button dismisses immediately through onDismiss rather than waiting for
                // a slide-out to finish.
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
                // 确定按钮
                TextButton(
                    onClick = { onConfirm(currentRemarkName) },
                    content = EditRemarkBottomSheetContents.confirmButtonText
                )
            }

            // The label is fixed at 80 dp wide, and the field box takes all remaining width
            // through weight(1f).
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 标题文字
                Text(
                    text = "备注名",
                    modifier = Modifier
                        .width(80.dp)
                        .height(36.dp)
                        .wrapContentHeight(Alignment.CenterVertically),
                    fontSize = 16.sp
                )

                // 输入框
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .background(Color(0xFFF5F5F5), RoundedCornerShape(4.dp))
                        .height(36.dp)
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The decorationBox only draws the inner field, so there is no placeholder.
                    // With singleLine set, the input never wraps to a second line.
                    BasicTextField(
                        value = currentRemarkName,
                        onValueChange = onValueChange,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                        singleLine = true,
                        decorationBox = { innerTextField -> innerTextField() }
                    )

                    // 清除按钮（仅在有内容时显示）
                    if (currentRemarkName.isNotEmpty()) {
                        // The clear button sits in the same Box as the field, aligned to its end,
                        // so it overlays the field's right edge. Tapping it sends an empty string
                        // through onValueChange.
                        IconButton(
                            onClick = { onValueChange("") },
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .size(24.dp)
                        ) {
                            // With a null contentDescription, accessibility services get no label
                            // for this icon.
                            Icon(Icons.Default.Clear, contentDescription = null)
                        }
                    }
                }
            }
        }
    }
}
