package cn.solnoto.banma.ui.gamedetail.model

import android.graphics.Color

/**
 * One row of the game detail feed. viewType groups the rows into sections (the tabs scroll to a
 * range of view types); a row with only a view type is the banner at the top.
 *
 * @param height height of the row in dp
 */
data class Item(
    val viewType: Int,
    val color: Int = Color.WHITE,
    val text: String = "",
    val height: Float = 0f
)
