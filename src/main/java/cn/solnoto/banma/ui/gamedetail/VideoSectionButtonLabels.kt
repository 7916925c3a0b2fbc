/*
 * Fixed Compose slot lambdas for the video section's buttons, each drawing a single 12sp text
 * label. Because they live in a singleton, the same lambda instance is passed on every
 * composition.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * 视频区域各按钮插槽使用的文字内容。
 */
object VideoSectionButtonLabels {
	/**
	 * shareLiveRoomLabel and shareLiveRoomLabelDuplicate hold the same share label; changing one does not change the other.
	 */
	@JvmField
	val shareLiveRoomLabel: @Composable RowScope.() -> Unit = {
			Text(text = "分享直播间", fontSize = 12.sp)
		}

	@JvmField
	val shareLiveRoomLabelDuplicate: @Composable RowScope.() -> Unit = {
			Text(text = "分享直播间", fontSize = 12.sp)
		}

	@JvmField
	val openLabel: @Composable RowScope.() -> Unit = {
			Text(text = "开通", fontSize = 12.sp)
		}

	/**
	 * All four labels use 12sp so the video section buttons share one text size.
	 */
	@JvmField
	val instructionsLabel: @Composable RowScope.() -> Unit = {
			Text(text = "操作说明", fontSize = 12.sp)
		}
}
