/*
 * Lays out the game's bottom action area as up to four stacked pieces: an optional tappable
 * insurance line, an optional queue note, a manager row, and a main row. The buttons in the main
 * row depend on registration timing and on the viewer's relation to the game. Every decision comes
 * from the flags and values passed in. The composable holds no state of its own and only reports
 * taps through the callbacks. ActionButton gives each button an equal share of its row, and
 * formatCountdown turns the remaining wait for registration into text.
 */
package cn.solnoto.banma.ui.gamedetail

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.activity.game.model.BMRosterOperationAuthInfo
import cn.solnoto.banma.model.InsuranceStatusModel
import cn.solnoto.banma.viewmodel.MatchDetailViewModel

/**
 * Bottom bar of the match detail screen while the game has not begun. Before registration opens
 * it counts down; after it closes it says so. Otherwise the viewer answers the game: a player who
 * signed up (relationGame 1) may ask for leave, one on leave (0) may sign up again, anyone else
 * may sign up ("排队" when the game is full), ask for leave or stay undecided. Managers (relation
 * to the team above 80) also edit attendance and, for a match game, the starting lineup; the
 * insurance offer and copying the game come last.
 */
@Composable
fun FixedBottomActionButtons2(
    context: Context,
    isRelationPending: Boolean,
    isActionExpanded: Boolean,
    isMatch: Boolean,
    isNotStarted: Boolean,
    isRegNotStarted: Boolean,
    isRegEnded: Boolean,
    isAttendFull: Boolean,
    isPendingZero: Boolean,
    isNotMatch: Boolean,
    showSignCountdown: Boolean,
    signCountdown: Long,
    queueText: String,
    relationGame: Int,
    teamId: String?,
    originalGame: GameInfo,
    rosterOperationAuthInfo: BMRosterOperationAuthInfo?,
    uiState: MatchDetailViewModel.MatchUiState,
    insuranceStatus: InsuranceStatusModel?,
    showInsuranceTip: MutableState<Boolean>,
    onLeaveClick: () -> Unit,
    onPendingClick: () -> Unit,
    onApplyClick: () -> Unit,
    onEditAttendanceClick: () -> Unit,
    onLineupClick: () -> Unit,
    onSelfInsureClick: () -> Unit,
    onCopyClick: () -> Unit,
) {
    // Any state other than Success, or a Success without relationTeam, counts as 0, so loading and
    // error states never show manager buttons.
    val relationTeam = (uiState as? MatchDetailViewModel.MatchUiState.Success)?.relationTeam ?: 0
    val isManager = relationTeam > 80
    Column(modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 16.dp, vertical = 8.dp)) {
        // The tip shows only while showInsuranceTip is true and the status has a non-empty title;
        // a missing statusContent adds nothing after the two spaces.
        if (showInsuranceTip.value && insuranceStatus != null && !insuranceStatus.statusTitle.isNullOrEmpty()) {
            Text(
                text = insuranceStatus.statusTitle + "  " + (insuranceStatus.statusContent ?: ""),
                color = Color(0xFFE05C50),
                fontSize = 12.sp,
                modifier = Modifier.fillMaxWidth().clickable(onClick = onSelfInsureClick).padding(vertical = 4.dp)
            )
        }
        if (queueText.isNotEmpty()) {
            Text(text = queueText, color = Color(0xFF86909C), fontSize = 12.sp, modifier = Modifier.padding(vertical = 4.dp))
        }
        // Managers get this row when the actions are expanded, or without expanding while the game
        // has not started.
        if (isManager && (isActionExpanded || isNotStarted)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                ActionButton("编辑出勤", false, onClick = onEditAttendanceClick)
                // Lineup editing also needs the roster permission data; without it, only the other
                // buttons appear.
                if (isMatch && rosterOperationAuthInfo != null) {
                    ActionButton("首发名单", false, onClick = onLineupClick)
                }
                if (isNotMatch && !teamId.isNullOrEmpty()) {
                    ActionButton("复制", false, onClick = onCopyClick)
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Branches are checked from the top down, so registration timing outranks the viewer's
            // relation: a viewer who has already signed up still sees only the disabled countdown
            // while registration has not opened.
            when {
                // Disabled buttons get an empty click handler, and ActionButton turns clickable
                // off for them as well.
                isRegNotStarted && showSignCountdown -> ActionButton("报名倒计时 " + formatCountdown(signCountdown), true) {}
                isRegNotStarted -> ActionButton("报名未开始", true) {}
                isRegEnded -> ActionButton("报名已截止", true) {}
                relationGame == 1 -> {
                    ActionButton("已报名", true) {}
                    ActionButton("请假", false, onClick = onLeaveClick)
                }
                relationGame == 0 -> {
                    ActionButton("已请假", true) {}
                    // A full game turns the sign-up button into a queue button, and both call
                    // onApplyClick.
                    ActionButton(if (isAttendFull) "排队" else "报名", false, onClick = onApplyClick)
                }
                else -> {
                    ActionButton("请假", false, onClick = onLeaveClick)
                    // The pending button appears only when the viewer is not already pending and
                    // isPendingZero holds.
                    if (!isRelationPending && isPendingZero) {
                        ActionButton("待定", false, onClick = onPendingClick)
                    }
                    // This is the only primary button, filled red with white text.
                    ActionButton(if (isAttendFull) "排队" else "我要报名", false, true, onApplyClick)
                }
            }
        }
    }
}

/**
 * Takes weight 1 in the RowScope, so two or three buttons split the row evenly.
 */
@Composable
private fun RowScope.ActionButton(text: String, disabled: Boolean, primary: Boolean = false, onClick: () -> Unit) {
    // Disabled wins over primary: a disabled primary button is grey with dark text.
    val background = when {
        disabled -> Color(0xFFF2F3F5)
        primary -> Color(0xFFE05C50)
        else -> Color(0xFFFFFFFF)
    }
    Text(
        text = text,
        color = if (primary && !disabled) Color.White else Color(0xFF1D2129),
        fontSize = 15.sp,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .weight(1f)
            .background(background, RoundedCornerShape(20.dp))
            .clickable(enabled = !disabled, onClick = onClick)
            .padding(vertical = 10.dp)
    )
}

/** Seconds as "d天 HH:MM:SS" (the day part only when there is one). */
internal fun formatCountdown(seconds: Long): String {
    // Negative input clamps to 0, which gives "00:00:00". For example, 90061 seconds gives 1 day
    // with 3661 left, so "1天 01:01:01". 3599 gives "00:59:59" with no day part.
    val s = if (seconds < 0) 0 else seconds
    val days = s / 86400
    val time = String.format("%02d:%02d:%02d", (s % 86400) / 3600, (s % 3600) / 60, s % 60)
    return if (days > 0) "${days}天 $time" else time
}
