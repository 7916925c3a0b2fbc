/*
 * Shows a modal bottom sheet over a dimmed full-screen mask, where the user picks one team from
 * the profile user's invite list and confirms an invitation. Visibility follows the caller's show
 * flag: two 150 ms animations slide the sheet and fade the mask, and when the slide settles
 * off-screen the dismiss callback fires. Selection is not stored here; a row tap reports the new
 * id, or null to deselect, through onTeamSelect, and the caller passes it back as selectedTeamId.
 * The confirm button works only while an id is selected and then calls onInviteConfirm followed by
 * onDismiss.
 */
package cn.solnoto.banma.activity.profile

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.home.R
import cn.solnoto.banma.ui.common.CommonImage
import kotlinx.coroutines.launch

/**
 * The exit slide, and the onDismiss call its listener makes, can only finish while this composable
 * stays in composition after show turns false.
 */
@Composable
fun InviteTeamBottomSheet(
    show: Boolean,
    user: ProfileUser,
    selectedTeamId: String?,
    onTeamSelect: (String?) -> Unit,
    onDismiss: () -> Unit,
    onInviteConfirm: (String) -> Unit
) {
    // Used only by the confirm button; the coroutine belongs to this composition, so it is
    // cancelled if the sheet leaves composition first.
    val scope = rememberCoroutineScope()

    // The offset is 0 dp when shown and 600 dp when hidden, which pushes the sheet below the
    // screen. The listener gets the settled value, so only a slide that ends hidden calls
    // onDismiss. On a first composition with show already false there is no animation, so no call
    // is made.
    val sheetYOffset by animateDpAsState(
        targetValue = if (show) 0.dp else 600.dp,
        animationSpec = tween(durationMillis = 150),
        finishedListener = {
            if (it != 0.dp) onDismiss()
        }
    )

    // The mask fades between 0.5 and 0 alpha. At 0 it is invisible but still fills the screen and
    // still receives taps.
    val sheetAlpha by animateFloatAsState(
        targetValue = if (show) 0.5f else 0f,
        animationSpec = tween(durationMillis = 150),
    )

    // Each surface has its own interaction source, and both pass indication = null, so taps show
    // no ripple.
    val maskInteractionSource = remember { MutableInteractionSource() }
    val sheetInteractionSource = remember { MutableInteractionSource() }

    // A tap on the mask dismisses only while show is true, so taps during or after the exit slide
    // do nothing.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = maskInteractionSource,
                indication = null,
                onClick = {
                    if (show) onDismiss()
                }
            )
            .background(Color.Black.copy(alpha = sheetAlpha))
    ) {
        // The slide is applied through graphicsLayer, so the offset changes drawing and not
        // layout, and the animation causes no relayout.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .padding(horizontal = 16.dp, vertical = 20.dp)
                .graphicsLayer { translationY = sheetYOffset.value }
                // swallows clicks so they do not reach the dismissing mask
                .clickable(
                    interactionSource = sheetInteractionSource,
                    indication = null,
                    onClick = {}
                ),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "邀请球员加入",
                    color = Color(0xFF1D2129),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                // Calls onDismiss directly whatever the value of show. The caller is expected to
                // flip show, which then starts the exit slide.
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier.size(32.dp)
                ) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
            }
            // A null list shows the "no teams" text. An empty but non-null list shows no rows and
            // no placeholder.
            user.inviteTeams?.let { inviteTeams ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 360.dp)
                        .verticalScroll(
                            rememberScrollState()
                        )
                ) {
                    // Every team gets a row, including teams the user already belongs to. Those
                    // rows are shown but cannot be selected.
                    inviteTeams.forEach { team ->
                        val alreadyJoined = team.status >= 50
                        // A tap toggles the choice: tapping the selected team sends null, and
                        // tapping any other team sends its id, which replaces the earlier choice.
                        val isSelected = selectedTeamId == team.id
                        // The interaction source is remembered by its position in the loop.
                        // Reordering the list moves sources between teams, but this has no visible
                        // effect because indication is null.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 10.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    enabled = alreadyJoined.not(),
                                    onClick = {
                                        onTeamSelect(if (isSelected) null else team.id)
                                    }
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // 队徽
                            CommonImage(
                                modifier = Modifier.size(40.dp),
                                url = team.badge,
                                circle = true,
                                placeholder = R.drawable.default_team,
                                contentDescription = team.name
                            )
                            Spacer(Modifier.width(12.dp))
                            // 队名
                            Column(Modifier.weight(1f)) {
                                // A null name shows as empty. The name is cut to 15 characters
                                // before the one-line ellipsis, so a 20-character name shows only
                                // its first 15.
                                Text(
                                    text = team.name.orEmpty().take(15),
                                    color = Color(0xFF1D2129),
                                    fontSize = 16.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                if (alreadyJoined) {
                                    Text(
                                        text = "已加入该球队",
                                        fontSize = 12.sp,
                                        color = Color(0xFFFF9800),
                                        modifier = Modifier
                                            .padding(top = 4.dp)
                                            .background(Color(0xFFFFF2E0), RoundedCornerShape(20.dp))
                                            .padding(
                                                horizontal = 6.dp,
                                                vertical = 2.dp
                                            )
                                    )
                                }
                            }
                            Spacer(Modifier.width(12.dp))
                            // The empty 20 dp box takes the radio icon's place, so the name column
                            // has the same width on joined and selectable rows.
                            if (alreadyJoined) {
                                Box(Modifier.size(20.dp))
                            } else {
                                // 单选
                                val painter = if (isSelected) {
                                    painterResource(R.drawable.ic_radio_selected)
                                } else {
                                    painterResource(R.drawable.ic_radio_unselected)
                                }
                                Image(
                                    painter = painter,
                                    contentDescription = if (isSelected) {
                                        "已选中"
                                    } else {
                                        "未选中"
                                    },
                                    modifier = Modifier.size(20.dp)
                                )
                            }
                        }
                    }
                }
            } ?: run {
                Text(
                    text = "暂无可用球队",
                    modifier = Modifier.padding(vertical = 20.dp),
                    color = Color(0xFF999999),
                    fontSize = 14.sp
                )
            }
            // The button is disabled while nothing is selected; the let also guards the null case
            // if a click arrives anyway.
            Button(
                onClick = {
                    selectedTeamId?.let { teamId ->
                        scope.launch {
                            // onInviteConfirm runs before onDismiss. The caller receives the id
                            // while show is still true, and only then starts the close.
                            onInviteConfirm(teamId)
                            onDismiss()
                        }
                    }
                },
                enabled = selectedTeamId != null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color(0xFFD54F3F),
                    contentColor = Color.White,
                    disabledBackgroundColor = Color(0x66D54F3F),
                    disabledContentColor = Color.White
                )
            ) {
                Text("确认邀请")
            }
        }
    }
}
