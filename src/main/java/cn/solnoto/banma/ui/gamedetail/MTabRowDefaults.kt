package cn.solnoto.banma.ui.gamedetail

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.LocalContentColor
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

object MTabRowDefaults {
    /**
     * Based on M2 [Divider], composable that displays a horizontal line which represents indication
     * of selected tab.
     *
     * you can use [Modifier.tabIndicatorOffset2] to position and animate this indicator based on
     * tab positions and the page offset.
     * 你可以使用[Modifier.tabIndicatorOffset2]来定位和动画此指示器，该指示器基于
     *
     * @param modifier modifier for the indicator.
     * @param height thickness of the indicator. 指示器的厚度。
     * @param color color of the indicator. 指示器的颜色。
     */
    @Composable
    fun Indicator(
        modifier: Modifier = Modifier,
        height: Dp = IndicatorHeight,
        color: Color = LocalContentColor.current
    ) {
        // Drawn as a full-width spacer; the caller's modifier (usually tabIndicatorOffset2)
        // narrows and positions it.
        Spacer(modifier.fillMaxWidth().height(height).background(color = color))
    }

    /**
     * Modifier for animating tab indicator's offset and width based on current position of
     * selected [LazyRow] item.
     *
     * 根据当前选定的[LazyRow]项目的位置为动画tab指标的偏移和宽度的修饰符。
     * This modifier should be used along with [Indicator] or custom tab indicator design.
     *
     * @param currentTabPosition [TabPosition] of current selected tab.
     * 当前选中tab的位置。
     */
    fun Modifier.tabIndicatorOffset2(currentTabPosition: TabPosition) = composed(
        inspectorInfo = debugInspectorInfo {
            name = "tabIndicatorOffset"
            value = currentTabPosition
        }
    ) {
        // Width and left edge animate with the same 250 ms spec, so the indicator slides and
        // resizes in step when the selected tab changes.
        val currentTabWidth by animateDpAsState(
            targetValue = currentTabPosition.width,
            animationSpec = tween(durationMillis = 250, easing = LinearOutSlowInEasing)
        )
        val indicatorOffset by animateDpAsState(
            targetValue = currentTabPosition.left,
            animationSpec = tween(durationMillis = 250, easing = LinearOutSlowInEasing)
        )
        // The indicator spans the full row width and is then shrunk to its content at the start
        // edge, so offset and width place it exactly under the selected tab; without
        // wrapContentSize the width would be ignored.
        fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset { IntOffset(x = indicatorOffset.roundToPx(), y = 0) }
            .width(currentTabWidth)
    }

    /**
     * default height for [Indicator]
     */
    val IndicatorHeight = 2.dp
}
