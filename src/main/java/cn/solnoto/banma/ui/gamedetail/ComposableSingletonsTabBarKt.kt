package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.Composable

/**
 * TabBar 的空内容插槽。
 */
object ComposableSingletonsTabBarKt {
	/**
	 * Empty content slot for TabBar; passing it draws nothing in that slot.
	 */
	@JvmField
	val lambda1: @Composable () -> Unit = { }
}
