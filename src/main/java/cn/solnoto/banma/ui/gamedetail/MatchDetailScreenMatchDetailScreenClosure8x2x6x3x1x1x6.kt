/*
 * Renders one lazy-list item as a column whose only possible child is the VIP ad section, gated on
 * the status data's banner URL.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 列表项：VIP 横幅地址非空时显示 VIP 广告区。
 */
internal class MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x6(
    private val statusData: MatchStatusData,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        val data = statusData
        Column {
            // isNullOrEmpty treats both null and an empty string as absent, so either case leaves
            // the column empty.
            if (!data.vipBannerUrl.isNullOrEmpty()) {
                VipAdSection(data)
            }
        }
    }
}
