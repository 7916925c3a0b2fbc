/*
 * Renders the attendance block of a game detail list: a grey 10dp divider, then a white card with
 * a count header, an optional edit button and a grid of member cells. The first overload does the
 * work, and the second only renames its arguments and forwards them. UserCell draws one member
 * through an Android ImageView hosted in Compose, so ImageLoader2 can load the avatar. isEnded
 * checks endDate against the current clock to decide whether the edit button appears.
 */
package cn.solnoto.banma.ui.gamedetail

import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.net.ServerConfig
import app.util.DateUtils2
import app.util.ImageLoader2
import cn.solnoto.banma.model.BMGameUserState

/**
 * Cells per grid row, and also the number of equal-weight slots every row is split into, so a
 * short row still gets fifth-width cells.
 */
private const val USERS_PER_ROW = 5

/**
 * Attendance of the game: the members who took part, with avatar, name and attendance label,
 * five to a row. Once the game has ended (endDate passed) an "编辑出勤" button lets the team fix
 * the attendance through editAttendanceAction.
 */
@Composable
fun SelectionSection(
    gameId: String,
    teamId: String,
    users: List<BMGameUserState>?,
    endDate: String,
    editAttendanceAction: () -> Unit,
) {
    // A null list is drawn exactly like an empty one: a count of 0 and the empty-state text.
    val participants = users.orEmpty()
    Column {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(Color(0xFFEEEEEE))
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 10.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1 lets the title take all the leftover width and pushes the edit button
                // to the row's end; with 7 members it reads 出勤（7人）.
                Text(
                    text = "出勤（${participants.size}人）",
                    modifier = Modifier.weight(1f),
                    color = Color(0xFF333333),
                    fontSize = 16.sp,
                )
                // Re-evaluated against the clock each time this composes; an empty or unreadable
                // endDate hides the button.
                if (isEnded(endDate)) {
                    OutlinedButton(
                        onClick = editAttendanceAction,
                        shape = RoundedCornerShape(14.dp),
                    ) {
                        Text("编辑出勤", fontSize = 12.sp)
                    }
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            if (participants.isEmpty()) {
                Text(
                    text = "暂无出勤队员",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                    color = Color(0xFF999999),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            } else {
                // chunked makes rows of five with a shorter last row. For example, 7 members give
                // rows of 5 and 2, and the second row is padded with 3 spacers.
                participants.chunked(USERS_PER_ROW).forEach { row ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.dp),
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        row.forEach { user -> UserCell(user, Modifier.weight(1f)) }
                        // Empty cells keep the last row's cells as wide as the others.
                        repeat(USERS_PER_ROW - row.size) { Spacer(modifier = Modifier.weight(1f)) }
                    }
                }
            }
        }
    }
}

/**
 * Same section for callers that name the values after the game: participatedUsers, gameDate
 * (the game's end date) and onEditClick; modifier is not used by the section.
 */
@Composable
fun SelectionSection(
    gameId: String,
    teamId: String,
    participatedUsers: List<BMGameUserState>?,
    gameDate: String,
    onEditClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    SelectionSection(
        gameId = gameId,
        teamId = teamId,
        users = participatedUsers,
        endDate = gameDate,
        editAttendanceAction = onEditClick,
    )
}

/**
 * One member: a 44dp round avatar, the name kept to one line within 60dp, and the status label
 * under it when there is one.
 */
@Composable
private fun UserCell(user: BMGameUserState, modifier: Modifier) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // factory builds the ImageView once, and update runs again on recomposition, so the avatar
        // is requested for the current user each time the cell recomposes.
        AndroidView(
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape),
            factory = { ctx ->
                ImageView(ctx).apply {
                    // Filling the clipped 44dp box lets CENTER_CROP crop the avatar into the
                    // circle instead of leaving gaps.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
            },
            update = { imageView ->
                ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(user.avatar, 2), imageView)
            }
        )
        Spacer(modifier = Modifier.height(4.dp))
        // A null name is shown as an empty string rather than failing.
        Text(
            text = user.name ?: "",
            modifier = Modifier.width(60.dp),
            color = Color(0xFF333333),
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
        )
        if (!user.statusLabel.isNullOrEmpty()) {
            Text(
                text = user.statusLabel,
                color = Color(0xFF999999),
                fontSize = 11.sp,
                maxLines = 1,
            )
        }
    }
}

/**
 * True only when endDate parses to a time strictly earlier than now. Empty text returns early, and
 * a null from parseIsoTime also counts as not ended.
 */
private fun isEnded(endDate: String): Boolean {
    if (endDate.isEmpty()) {
        return false
    }
    val end = DateUtils2.parseIsoTime(endDate) ?: return false
    // Both sides are epoch milliseconds, so an end equal to now is not yet ended.
    return end.time < System.currentTimeMillis()
}
