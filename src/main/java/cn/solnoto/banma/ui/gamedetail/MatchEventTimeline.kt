/*
 * Draws the event timeline of a game. MatchEventTimeline sorts the events and lays each one in a
 * three-column row. eventLines splits an event into one or two display lines, and EventLine
 * formats a line with its icon on the side facing the centre. eventIcon maps the line type to a
 * drawable. The side an event goes on depends only on whether its teamId matches leftTeamId.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.home.R

/**
 * Events of a game in time order on a centre line: the minute in the middle, the left team's
 * events on the left (name then number), the other team's on the right (number then name). A
 * substitution shows the player going off and the one coming on; a goal with an assister shows both.
 */
@Composable
fun MatchEventTimeline(leftTeamId: String?, events: List<GameEvent>) {
    // sortedBy is stable, so events with the same minute keep their input order, and it returns a
    // new list without changing events.
    val sorted = events.sortedBy { it.time }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(vertical = 8.dp)
    ) {
        // Ids are compared after trimming. A null leftTeamId or a null event teamId puts the event
        // on the right.
        sorted.forEach { event ->
            val isLeft = leftTeamId != null && leftTeamId.trim() == event.teamId?.trim()
            val lines = eventLines(event)
            // Two weight(1f) columns of equal width surround a fixed 36dp minute box, so the
            // minute stays centred whatever the text length.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                    // Only one side column gets lines; the other stays empty but keeps its width.
                    if (isLeft) lines.forEach { EventLine(it, leftSide = true) }
                }
                Box(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .width(36.dp)
                        .background(Color(0xFFF0F0F0), RoundedCornerShape(9.dp))
                        .padding(vertical = 2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A time of 0 or less leaves the box empty. For example, 45 gives "45'" and 0
                    // gives "".
                    Text(text = if (event.time > 0) "${event.time}'" else "", color = Color(0xFF666666), fontSize = 12.sp)
                }
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                    if (!isLeft) lines.forEach { EventLine(it, leftSide = false) }
                }
            }
        }
    }
}

/**
 * One display line. type is either the event's own type or one of the made-up values change_down,
 * change_up, goal and assist that eventIcon knows.
 */
private data class EventLineData(val type: String, val name: String?, val number: String?)

/**
 * For changes, the user fields are the player going off and the other fields the one coming on.
 * For a goal with an assist, the user is the scorer and the other is the assister.
 */
private fun eventLines(event: GameEvent): List<EventLineData> {
    /**
     * A null type becomes "" and falls to the else branch, which eventIcon draws with the goal
     * icon.
     */
    val type = event.type.orEmpty()
    return when {
        type == "changes" -> listOf(
            EventLineData("change_down", event.userName, event.userNumber),
            EventLineData("change_up", event.otherName, event.otherNumber)
        )
        // An assist event also yields a goal line first, naming userName as the scorer.
        type == "assist" || (type == "goal" && !event.otherName.isNullOrEmpty()) -> listOf(
            EventLineData("goal", event.userName, event.userNumber),
            EventLineData("assist", event.otherName, event.otherNumber)
        )
        else -> listOf(EventLineData(type, event.userName, event.userNumber))
    }
}

@Composable
private fun EventLine(line: EventLineData, leftSide: Boolean) {
    val name = line.name.orEmpty()
    // A null or blank number is dropped; otherwise it is bracketed, so "7" gives "[7]".
    val number = line.number?.takeIf { it.isNotBlank() }?.let { "[$it]" }.orEmpty()
    // trim removes the joining space when one part is empty. Name "X" with number "[7]" gives "X
    // [7]" on the left and "[7] X" on the right.
    val text = if (leftSide) "$name $number".trim() else "$number $name".trim()
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // The text comes first on the left and the icon first on the right, so the icon always
        // sits next to the minute box.
        if (leftSide) {
            Text(text = text, color = Color(0xFF333333), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // contentDescription is the raw line type, such as change_up.
            Image(painter = painterResource(id = eventIcon(line.type)), contentDescription = line.type, modifier = Modifier.size(14.dp))
        } else {
            Image(painter = painterResource(id = eventIcon(line.type)), contentDescription = line.type, modifier = Modifier.size(14.dp))
            Text(text = text, color = Color(0xFF333333), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * Icon of an event type; types without their own icon use the goal icon.
 */
private fun eventIcon(type: String): Int = when (type) {
    "yellow" -> R.drawable.game_icon_yellow
    "red" -> R.drawable.game_icon_red
    "penalty" -> R.drawable.game_icon_dian
    "ownGoal" -> R.drawable.game_icon_wulong
    "assist" -> R.drawable.game_icon_assist
    "change_up" -> R.drawable.game_icon_up
    "change_down" -> R.drawable.game_icon_down
    else -> R.drawable.game_icon_goal
}
