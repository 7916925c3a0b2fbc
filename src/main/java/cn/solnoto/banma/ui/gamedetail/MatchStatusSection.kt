/*
 * Stateless section: MatchStatusSection takes the data and the expanded flag from its caller and
 * reports taps through onToggle, so the caller owns the expanded state. InfoRow draws the shared
 * label-and-value row with a 48dp label column. The registration, pending-reply and rules rows
 * disappear when their values are empty or zero.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.bmmap.BMMapHelp

/**
 * These colours are shared by both composables: grey for labels, dark for values, and the accent
 * for the navigation and expand links.
 */
private val LabelColor = Color(0xFF999999)
private val ValueColor = Color(0xFF333333)
private val AccentColor = Color(0xFF2FA477)

/**
 * The game's facts on the match detail: fee, date and time, format, registration period, venue
 * (a tap offers navigation in a map app), the number of members who have not answered yet, and
 * the rules, which show three lines until expanded with onToggle.
 */
@Composable
fun MatchStatusSection(
    statusData: MatchStatusData,
    isExpanded: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 15.dp, vertical = 12.dp)
    ) {
        Text(text = "比赛信息", color = ValueColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(8.dp))
        InfoRow(label = "费用", value = statusData.fee)
        // trim drops the joining space when date or time is empty; if both are empty, the row
        // still shows with an empty value.
        InfoRow(label = "时间", value = "${statusData.date} ${statusData.time}".trim())
        InfoRow(label = "赛制", value = statusData.format)
        // The row shows if either end is known, so an empty start with end "05-10" gives " -
        // 05-10".
        if (statusData.regBegin.isNotEmpty() || statusData.regEnd.isNotEmpty()) {
            InfoRow(label = "报名", value = "${statusData.regBegin} - ${statusData.regEnd}")
        }
        // Coordinates of exactly 0.0 and 0.0 count as no position. The venue row then still shows,
        // but it is not clickable and has no navigation label.
        val hasPosition = statusData.venueLat != 0.0 || statusData.venueLng != 0.0
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = hasPosition) {
                    // Runs only when hasPosition is true, because clickable is disabled otherwise.
                    BMMapHelp.onFindMapApp(statusData.venueLat, statusData.venueLng, statusData.venueLocation)
                }
                .padding(vertical = 6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Same 48dp label width as InfoRow, so the venue lines up with the other values.
            Text(text = "场地", color = LabelColor, fontSize = 14.sp, modifier = Modifier.width(48.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(text = statusData.venueLocation, color = ValueColor, fontSize = 14.sp)
                if (statusData.venueHint.isNotEmpty()) {
                    Text(text = statusData.venueHint, color = LabelColor, fontSize = 12.sp)
                }
            }
            if (hasPosition) {
                Text(text = "导航", color = AccentColor, fontSize = 13.sp)
            }
        }
        // A count of zero or less hides the row.
        if (statusData.unresponsedCount > 0) {
            InfoRow(label = "待回复", value = "${statusData.unresponsedCount}人")
        }
        // Empty rules hide the heading, the text and the toggle together.
        if (statusData.rulesText.isNotEmpty()) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(text = "比赛说明", color = LabelColor, fontSize = 14.sp)
            Spacer(modifier = Modifier.height(4.dp))
            // Collapsed shows three lines ending in an ellipsis; expanded lifts the limit with
            // Int.MAX_VALUE.
            Text(
                text = statusData.rulesText,
                color = ValueColor,
                fontSize = 14.sp,
                maxLines = if (isExpanded) Int.MAX_VALUE else 3,
                overflow = TextOverflow.Ellipsis
            )
            // The toggle shows whenever the rules are non-empty, whatever their length. Its label
            // follows isExpanded, and a tap only calls onToggle.
            Text(
                text = if (isExpanded) "收起" else "展开",
                color = AccentColor,
                fontSize = 13.sp,
                modifier = Modifier
                    .clickable { onToggle() }
                    .padding(top = 4.dp)
            )
        }
    }
}

@Composable
private fun InfoRow(label: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, color = LabelColor, fontSize = 14.sp, modifier = Modifier.width(48.dp))
        // weight(1f) gives the value all the width left after the label, so long values wrap
        // within the row.
        Text(text = value, color = ValueColor, fontSize = 14.sp, modifier = Modifier.weight(1f))
    }
}
