/*
 * Holds a shared RowScope composable that draws nothing, for button slots left empty.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

/**
 * 选择区域按钮插槽使用的 composable 单例。
 */
object SelectionSectionContents {
	@JvmField
	val emptyRow: @Composable RowScope.() -> Unit = { }
}
