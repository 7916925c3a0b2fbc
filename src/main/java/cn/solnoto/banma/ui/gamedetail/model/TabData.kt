package cn.solnoto.banma.ui.gamedetail.model

/**
 * A tab of the game detail feed and the inclusive range of row view types it stands for.
 */
data class TabData(
    val title: String,
    val startViewType: Int,
    val endViewType: Int
)
