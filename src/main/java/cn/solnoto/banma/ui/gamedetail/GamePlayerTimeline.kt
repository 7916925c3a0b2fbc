package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.home.R

/**
 * Lays out the players of two teams in side-by-side columns around a drawn vertical axis. Each row
 * pairs the i-th player of the left team with the i-th player of the right team, and only the
 * first three rows show until the user expands the list.
 */
@Composable
fun GamePlayerTimeline(leftTeamId: String, events: List<GamePlayer>) {
    // The opposing team is the first distinct non-blank trimmed team id that differs from the
    // trimmed left id. If every event has the left id or a blank one, the result is an empty
    // string and the right side stays empty. Example: ids " A", "B", "A", "C" with left "A" give
    // "B", so players of "C" appear on neither side.
    val rightTeamId = remember(leftTeamId, events) {
        events
            .map { it.teamId.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
            .firstOrNull { it != leftTeamId.trim() }
            .orEmpty()
    }
    // Players with blank team ids are dropped before splitting, so they never appear on either
    // side.
    val timelineRows = remember(events, leftTeamId, rightTeamId) {
        val validPlayers = events.filter { it.teamId.trim().isNotEmpty() }
        val leftPlayers = validPlayers.filter {
            it.teamId.trim() == leftTeamId.trim()
        }
        val rightPlayers = if (rightTeamId.isNotEmpty()) {
            validPlayers.filter {
                it.teamId.trim() == rightTeamId.trim()
            }
        } else {
            emptyList()
        }
        // The row count is the size of the longer side. For example, 4 left and 2 right players
        // give 4 rows, and the last two rows have a null right player.
        val rowCount = maxOf(leftPlayers.size, rightPlayers.size)
        List(rowCount) { index ->
            PlayerTimelineRowData(
                leftPlayers.getOrNull(index),
                rightPlayers.getOrNull(index)
            )
        }
    }

    // The expansion flag survives recomposition but is not reset when the events change.
    var isExpanded by remember { mutableStateOf(false) }
    // take(3) returns the whole list when there are three or fewer rows.
    val displayedRows = remember(isExpanded, timelineRows) {
        if (isExpanded) timelineRows else timelineRows.take(3)
    }

    val density = LocalDensity.current
    val axisWidth = 10.dp
    val circleRadius = 4.dp
    val rowHeight = 70.dp
    val spacingBetweenRows = 8.dp

    // The height is the rows times 70dp plus one 8dp gap between each pair of rows. For example, 3
    // rows give 210 + 16 = 226dp. With zero rows the gap count is clamped to 0, so the height is
    // 0dp rather than negative.
    val containerHeight = (rowHeight * displayedRows.size) + (spacingBetweenRows * (displayedRows.size - 1).coerceAtLeast(0))
    // The circle centers use the same row height and spacing as the container height, so each
    // circle falls at the vertical middle of a row slot.
    val circleCenterPositions = calculateEventCircleCenters(displayedRows.count(), rowHeight, spacingBetweenRows, density)

    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().background(Color.White).height(containerHeight),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Both player columns have weight 3f, so they split the remaining width equally around
            // the fixed-width axis.
            Column(
                modifier = Modifier.weight(3f).padding(end = 10.dp),
                verticalArrangement = Arrangement.spacedBy(spacingBetweenRows),
                horizontalAlignment = Alignment.End
            ) {
                // A row whose left player is null emits nothing in this column.
                displayedRows.forEach { row ->
                    row.leftPlayer?.let {
                        PlayerDataItem(player = it, height = rowHeight)
                    }
                }
            }
            Column(modifier = Modifier.width(axisWidth)) {
                // The same 1dp width is used for the connecting lines and for the circle outlines.
                TimeAxis(circleCenterPositions, circleRadius, 1.dp, density)
            }
            Column(
                modifier = Modifier.weight(3f).padding(start = 10.dp),
                verticalArrangement = Arrangement.spacedBy(spacingBetweenRows),
                horizontalAlignment = Alignment.Start
            ) {
                displayedRows.forEach { row ->
                    row.rightPlayer?.let {
                        PlayerDataItem(player = it, height = rowHeight)
                    }
                }
            }
        }

        Image(
            painter = painterResource(id = R.drawable.ic_event_thumb),
            contentDescription = "进球图标",
            modifier = Modifier.fillMaxWidth().height(30.dp)
        )
        // The toggle appears only when there are more than three rows, since otherwise the
        // collapsed view already shows every row.
        if (timelineRows.size > 3) {
            Divider(color = Color(0xFFD8D8D8), thickness = 0.3.dp)
            // Clicking flips isExpanded, which recomputes displayedRows and with it the container
            // height and the circle positions.
            Row(
                modifier = Modifier.fillMaxWidth().height(30.dp).clickable { isExpanded = !isExpanded },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = if (isExpanded) "收起" else "展开", color = Color(0xFF666666), fontSize = 14.sp, fontWeight = FontWeight.Medium)
                Image(
                    painter = painterResource(id = if (isExpanded) R.drawable.arrow_up else R.drawable.arrow),
                    contentDescription = if (isExpanded) "收起" else "展开",
                    modifier = Modifier.size(16.dp).padding(start = 6.dp),
                    colorFilter = ColorFilter.tint(Color(0xFF666666))
                )
            }
        }
    }
}

/**
 * A composable that represents a data item for players with their relevant stats.
 *
 * @param player The player data containing stats such as goals, assists, and cards.
 * @param height The height of the data item.
 */
@Composable
private fun PlayerDataItem(player: GamePlayer, height: Dp) {
    // The six stats are listed in a fixed order that decides where their icons appear; stats with
    // a count of zero are hidden later.
    val statItems = listOf(
        StatItem(R.drawable.game_icon_goal, player.goalCount, "进球", Color(0xFFFF4081)),
        StatItem(R.drawable.game_icon_assist, player.assistCount, "助攻", Color(0xFF4CAF50)),
        StatItem(R.drawable.game_icon_yellow, player.yellowCardCount, "黄牌", Color(0xFFFFC107)),
        StatItem(R.drawable.game_icon_red, player.redCardCount, "红牌", Color(0xFFF44336)),
        StatItem(R.drawable.game_icon_penalty, player.penaltyCount, "点球", Color(0xFFF44336)),
        StatItem(R.drawable.game_icon_own_goal, player.ownGoalCount, "乌龙球", Color(0xFFF44336)),
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .background(Color(0xFFF5F5F5))
            .padding(6.dp)
            .clip(RoundedCornerShape(8.dp)),
        verticalArrangement = Arrangement.Center
    ) {
        Row(modifier = Modifier.padding(bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            // The shirt number is shown in brackets only when it is not blank.
            if (!player.number.isBlank()) {
                Text(text = "[" + player.number + "]", color = Color(0xFF999999), fontSize = 12.sp, modifier = Modifier.padding(end = 6.dp))
            }
            // Long names are cut to one line with an ellipsis.
            Text(text = player.trueName, color = Color(0xFF333333), fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
        }

        Column {
            // Zero counts are filtered out, and the remaining stats are split into rows of at most
            // three. For example, four nonzero stats give a row of three and a row of one. Every
            // row after the first gets 4dp of top padding.
            statItems.filter { it.count > 0 }.chunked(3).forEachIndexed { index, chunk ->
                Row(
                    modifier = if (index > 0) Modifier.padding(top = 4.dp) else Modifier,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    chunk.forEach { stat ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The stat label doubles as the icon's content description.
                            Image(painter = painterResource(id = stat.iconRes), contentDescription = stat.label, modifier = Modifier.size(13.dp), contentScale = ContentScale.Fit)
                            Text(text = "x${stat.count}", color = Color(0xFF666666), fontSize = 13.sp, modifier = Modifier.padding(start = 4.dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * A composable that draws a vertical time axis with cards and ball events.
 *
 * @param centerYPositionsPx The list of center Y positions for each card and ball.
 * @param circleRadius The radius of the ball circles in dp.
 * @param lineWidth The width of the line connecting events in dp.
 * @param density The density used for dp to px conversion.
 */
@Composable
private fun TimeAxis(
    centerYPositionsPx: List<Float>,
    circleRadius: Dp,
    lineWidth: Dp,
    density: Density
) {
    // The radius and line width are converted to pixels once, outside the draw block, using the
    // density passed in by the caller.
    val circleRadiusPx = with(density) { circleRadius.toPx() }
    val lineWidthPx = with(density) { lineWidth.toPx() }

    Canvas(modifier = Modifier) {
        // All lines and circles are drawn on the horizontal middle of the canvas.
        val axisXAxis = size.width / 2f

        // Draw the connecting lines between centers
        centerYPositionsPx.forEachIndexed { index, top ->
            if (index < centerYPositionsPx.lastIndex) {
                // Each line runs from the bottom edge of one circle to the top edge of the next.
                // At density 1, with 70dp rows and 8dp gaps, centers at 35px and 113px with a 4px
                // radius give a line from 39px to 109px. The last index has no next center, so n
                // circles get n-1 lines.
                val currentCenter = top
                val nextCenter = centerYPositionsPx[index + 1]
                drawLine(
                    color = Color(0xFFD8D8D8),
                    start = Offset(axisXAxis, currentCenter + circleRadiusPx),
                    end = Offset(axisXAxis, nextCenter - circleRadiusPx),
                    strokeWidth = lineWidthPx,
                    cap = StrokeCap.Round
                )
            }
        }

        // Draw ball circles centered at provided positions
        centerYPositionsPx.forEach { centerY ->
            drawCircle(
                color = Color.White,
                radius = circleRadiusPx,
                center = Offset(axisXAxis, centerY)
            )
            // Lines are drawn before circles, and each circle is filled white before its outline
            // is stroked. The fill therefore covers the rounded line caps that reach inside the
            // circle, and the outline stays visible on top.
            drawCircle(
                color = Color(0xFFE8E8E8),
                radius = circleRadiusPx,
                center = Offset(axisXAxis, centerY),
                style = Stroke(width = lineWidthPx)
            )
        }
    }
}

/**
 * Calculates the center Y positions, in pixels, of the event circles, one in the middle of each row.
 */
private fun calculateEventCircleCenters(
    rowCount: Int,
    rowHeight: Dp,
    spacingBetweenRows: Dp,
    density: Density
): List<Float> {
    val centers = mutableListOf<Float>()
    for (i in 0 until rowCount) {
        // The center of row i is half a row height plus i times a row height plus gap. With 70dp
        // rows and 8dp gaps, row 0 is at 35dp and row 2 is at 35 + 156 = 191dp, before conversion
        // to pixels. A rowCount of zero or less yields an empty list.
        val center = (rowHeight / 2) + ((rowHeight + spacingBetweenRows) * i)
        centers.add(with(density) { center.toPx() })
    }
    return centers
}
