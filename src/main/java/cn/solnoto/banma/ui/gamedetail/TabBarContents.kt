/*
 * Provides a shared composable with no content for a tab bar slot.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.Composable

/**
 * TabBar 的空内容插槽。
 */
object TabBarContents {
	@JvmField
	val empty: @Composable () -> Unit = { }
}
