package cn.solnoto.banma.ui.gamedetail

import androidx.compose.ui.graphics.Color

/**
 * One event count of a player in the game timeline (goals, assists, cards ...): its icon, count,
 * label and colour.
 */
data class StatItem(
    val iconRes: Int,
    val count: Int,
    val label: String,
    val color: Color
)
