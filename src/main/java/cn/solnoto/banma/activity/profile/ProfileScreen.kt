/*
 * Renders a user's profile screen with Jetpack Compose. ProfileScreen asks ProfileViewModel to
 * fetch the user once, collects its profileUiState and shows a spinner, an error text or
 * ProfileContent. ProfileContent draws the header, the stats, the menu links and a recruitment
 * area, and keeps every sheet and dialog flag in remembered state, along with the chosen apply,
 * invite and team ids. Clicks in the layout only set that state; the bottom sheets and confirm
 * dialogs composed after the main Column read it and call the ViewModel's follow, blacklist,
 * remark, invite, cancel and apply methods. calculateJoinDays turns the user's creation timestamp
 * into whole days for the header.
 */
package cn.solnoto.banma.activity.profile

import android.content.Intent

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import cn.solnoto.banma.home.R
import cn.solnoto.banma.ui.chat.ChatActivity
import cn.solnoto.banma.ui.common.CommonImage
import cn.solnoto.banma.ui.usercard.StatsItem
import cn.solnoto.banma.util.BMRouter

import kotlinx.coroutines.launch

import app.util.BMBaseRouter

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 用户信息主界面UI
 * @param userId 用户id（从其他界面传来的）
 * @param teamId 球队id（从其他界面传来的）
 */
@Composable
fun ProfileScreen(
    userId: String?,
    teamId: String?
) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the same
    // ProfileViewModel is reused across recompositions and handed down to ProfileContent.
    val viewModel: ProfileViewModel = viewModel()
    // Keyed on Unit, the fetch runs once when ProfileScreen enters composition. A later change of
    // userId does not trigger a new fetch, but a fresh composition fetches again.
    LaunchedEffect(Unit) {
        viewModel.fetchUserInfo(userId)
    }
    // Each new value emitted by profileUiState recomposes the when below.
    val uiState by viewModel.profileUiState.collectAsState()
    // uiState is a delegated property, so Kotlin cannot smart-cast it; the Error and Success
    // branches cast explicitly to reach message or profileUser, and any other state draws nothing.
    when (uiState) {
        is ProfileUiState.Loading -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = Color(0xFFFF4D4F),
                    strokeWidth = 3.dp
                )
            }
        }

        is ProfileUiState.Error -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // Shows the Error state's message as is, with no retry action on this screen.
                Text(
                    text = (uiState as ProfileUiState.Error).message,
                    color = Color(0xFFFF4D4F),
                    fontSize = 16.sp
                )
            }
        }

        is ProfileUiState.Success -> {
            // teamId plays no part in fetching; it is only passed on to the user-detail route that
            // ProfileContent opens.
            ProfileContent(
                user = (uiState as ProfileUiState.Success).profileUser,
                viewModel = viewModel,
                teamId = teamId
            )
        }

        else -> {}
    }
}

/**
 * 用户信息主界面
 * @param user 用户信息
 * @param viewModel 用户信息ViewModel
 * @param teamId 球队id
 */
@Composable
private fun ProfileContent(user: ProfileUser, viewModel: ProfileViewModel, teamId: String?) {
    // replace removes every occurrence of the prefix, e.g. "passport_8123" becomes "8123"; an id
    // without the prefix is shown unchanged.
    val passportNo = user.id.replace("passport_", "")
    // Recomputed on each recomposition against the current time; calculateJoinDays returns 0 when
    // parsing fails.
    val joinDays = calculateJoinDays(user.createDate)
    // 更多操作菜单状态
    var isMoreOptionsVisible by remember { mutableStateOf(false) }
    // 编辑备注模态框状态
    val editRemarkVisibleState = remember { mutableStateOf(false) }
    // The State holder is kept beside the delegate because SaveRemarkName needs the holder itself;
    // reading or writing either one touches the same value.
    var isEditRemarkVisible by editRemarkVisibleState
    // 当前备注名状态
    val remarkNameState = remember { mutableStateOf(user.remarkName ?: "") }
    // remarkName's remember has no key, so it is seeded from the first user object shown and
    // afterwards changes only through the edit sheet callbacks or SaveRemarkName, which gets this
    // holder.
    var remarkName by remarkNameState
    // Unlike remarkName, this value is re-read from user on every recomposition; the header
    // displays it, and cancelling the edit sheet resets remarkName to it.
    val initialRemarkName = user.remarkName ?: ""
    // 黑名单状态（根据接口返回值初始化）
    val blacklistState = remember { mutableStateOf(user.black == -1) }
    // A black value of -1 means blacklisted; any other value starts the switch off. Like
    // remarkName, the remember has no key, so a later user object does not reset it.
    val isBlacklistEnabled by blacklistState

    // 协程作用域
    val scope = rememberCoroutineScope()

    // 在Compose上下文中获取Activity
    val context = LocalContext.current
    // The cast throws ClassCastException unless this composable runs inside ProfileActivity; the
    // back button relies on it to finish that activity.
    val activity = context as ProfileActivity

    // 球队邀请相关状态
    var isInviteTeamDialogVisible by remember { mutableStateOf(false) }
    // Holds the team picked in the invite sheet; null means none is picked, and dismissing the
    // sheet resets it to null.
    var selectedTeamId by remember { mutableStateOf<String?>(null) }

    // 取消邀请相关状态
    var isCancelInviteDialogVisible by remember { mutableStateOf(false) }
    // Set by the cancel-invite click right before the dialog opens, so the confirm handler cancels
    // the invite whose row was tapped.
    var currentCancelInviteId by remember { mutableStateOf("") }

    // 审批拒绝相关状态
    var isApproveRejectDialogVisible by remember { mutableStateOf(false) }
    // currentApplyId and currentOperationType are always written together just before the
    // approve/reject dialog flag is set, so the dialog text and the call it makes match the tapped
    // row and button.
    var currentApplyId by remember { mutableStateOf("") }
    var currentOperationType by remember { mutableStateOf(OperationType.APPROVE) }

    // 键盘高度，作为确认弹窗的底部间距
    val density = LocalDensity.current
    val imeInsets = WindowInsets.ime
    // remember(density) computes this once per density, so the value does not follow the keyboard
    // as it opens or closes; it is handed to both confirm dialogs as bottom spacing.
    val imeBottomPadding = remember(density) { imeInsets.getBottom(density).dp }

    // Top-to-bottom layout: title bar, header, stats row, divider, menu, a weighted spacer and the
    // recruitment area, which the spacer pushes to the bottom of the screen.
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // 标题栏
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFE9EBEF))
                .height(56.dp),
            contentAlignment = Alignment.Center
        ) {
            // Back simply finishes the hosting ProfileActivity.
            IconButton(
                onClick = { activity.finish() },
                modifier = Modifier.align(Alignment.CenterStart)
            ) {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
            // Only raises the more-options flag; the sheet itself is composed after this Column.
            IconButton(
                onClick = { isMoreOptionsVisible = true },
                modifier = Modifier.align(Alignment.CenterEnd)
            ) {
                Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFE9EBEF))
                .padding(16.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 头像部分
                Box(
                    modifier = Modifier
                        .padding(2.dp)
                        .clickable { BMRouter.BMGameUserDetailActivity("", teamId, user.id) }
                ) {
                    // Clicking the surrounding Box calls BMRouter.BMGameUserDetailActivity with an
                    // empty first argument, the screen's teamId and the user id; the stats row
                    // below makes the same call.
                    CommonImage(
                        user.avatar,
                        R.drawable.default_image,
                        Modifier.size(60.dp),
                        true,
                        contentDescription = "用户头像"
                    )
                    // The 16dp gender badge is aligned to the bottom-end corner of the avatar
                    // inside the same Box.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .size(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Only the exact value "男" picks the male icon; any other gender,
                        // including null, shows the female icon.
                        Image(
                            painter = painterResource(
                                if (user.gender == "男") R.drawable.ic_user_male else R.drawable.ic_user_female
                            ),
                            contentDescription = "性别",
                            modifier = Modifier.size(16.dp)
                        )
                    }
                }

                Spacer(modifier = Modifier.width(12.dp))

                // 信息
                Column {
                    // With a non-empty remark, the remark is the bold title and the nickname moves
                    // to a grey second line; otherwise the nickname, or empty text when it is
                    // null, is the title. It reads initialRemarkName, so a saved edit shows here
                    // only after a new user object arrives.
                    initialRemarkName.takeIf { it.isNotEmpty() }?.let { name ->
                        Text(
                            text = name,
                            color = Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "昵称 " + user.nickName,
                            color = Color(0xFF666666),
                            fontSize = 12.sp
                        )
                    } ?: run {
                        Text(
                            text = user.nickName ?: "",
                            color = Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // Shows passportNo, the id with its prefix removed.
                    Text(
                        text = "ID $passportNo",
                        color = Color(0xFF666666),
                        fontSize = 12.sp
                    )
                    // The separator is added only when location has non-blank text: "  abc " with
                    // joinDays 12 gives "abc | 加入12天", while a null or blank location gives just
                    // "加入12天".
                    Text(
                        text = StringBuilder()
                            .append(user.location?.trim()?.takeIf { it.isNotEmpty() } ?: "")
                            .append(if (user.location?.trim().isNullOrEmpty()) "" else " | ")
                            .append("加入")
                            .append(joinDays)
                            .append('天')
                            .toString(),
                        color = Color(0xFF666666),
                        fontSize = 12.sp
                    )
                }
                // The weighted spacer pushes the message and follow buttons to the right edge of
                // the header.
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 消息
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .clickable {
                                // Starts ChatActivity with the user id in the "userId" extra,
                                // using the hosting activity as the context.
                                val intent = Intent(context, ChatActivity::class.java)
                                intent.putExtra("userId", user.id)
                                context.startActivity(intent)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_profile_message),
                            contentDescription = "消息",
                            modifier = Modifier.size(28.dp)
                        )

                        // The red dot appears for any positive newMsg count; zero or less shows
                        // none.
                        if (user.newMsg > 0) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .size(8.dp)
                                    .clip(CircleShape)
                                    .background(Color(0xFFFF4D4F))
                            )
                        }
                    }
                    // 关注
                    Spacer(modifier = Modifier.width(8.dp))
                    // focus == 1 means followed and draws the outlined 已关注 button; any other value
                    // draws the filled 关注 button. Both call toggleFollowStatus with the current
                    // state, true here and false in the else, and the button only switches when a
                    // user object with a different focus arrives.
                    if (user.focus == 1) {
                        Box(
                            modifier = Modifier
                                .border(1.dp, Color(0xFFFF4D4F), RoundedCornerShape(20.dp))
                                .clickable { viewModel.toggleFollowStatus(user.id, user.focus == 1) }
                                .size(70.dp, 30.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "已关注",
                                color = Color(0xFFFF4D4F),
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    } else {
                        Box(
                            modifier = Modifier
                                .clickable { viewModel.toggleFollowStatus(user.id, user.focus == 1) }
                                .size(70.dp, 30.dp)
                                .clip(RoundedCornerShape(50))
                                .background(Color(0xFFD54F3F)),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "关注",
                                color = Color.White,
                                fontSize = 13.sp
                            )
                        }
                    }
                }
            }
        }

        // 统计部分
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(70.dp)
                .background(Color.White)
                .clickable { BMRouter.BMGameUserDetailActivity("", teamId, user.id) },
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each of the four counts takes an equal share of the width via weight(1f); tapping
            // anywhere in the row opens the same user-detail route as the avatar.
            StatsItem("球队", user.teamCount.toString(), Modifier.weight(1f))
            StatsItem("活动", user.gameCount.toString(), Modifier.weight(1f))
            StatsItem("赛事", user.matchCount.toString(), Modifier.weight(1f))
            StatsItem("评价", user.ratingCount.toString(), Modifier.weight(1f))
        }

        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFF5F5F5),
            thickness = 8.dp
        )

        // 菜单部分
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            // Each menu item calls a route with this user's id and changes no local state.
            ProfileMenuItem(R.drawable.ic_profile_photo, "Ta的照片") {
                BMBaseRouter.BMUserPhotoListActivity(user.id)
            }
            ProfileMenuItem(R.drawable.ic_profile_team, "Ta的球队") {
                BMBaseRouter.BMUserTeamListActivityForResult(null, "Ta的球队", false, false, null, user.id, 0)
            }
            ProfileMenuItem(R.drawable.ic_profile_feed, "Ta的发帖") {
                BMBaseRouter.BMUserSquareActivity(user.id, 0)
            }
            ProfileMenuItem(R.drawable.ic_profile_follow, "Ta的关注与粉丝") {
                BMBaseRouter.BMUserFavorActivity(user.id, null)
            }
        }

        // Takes all space left between the menu and the recruitment area.
        Spacer(modifier = Modifier.weight(1f))

        // 招人部分
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The 招人 button needs both lists to be non-null and empty. If either list is null or
            // has items, the panel branch is drawn instead, and inside it a null or empty list
            // simply draws no section.
            if (user.applies?.isEmpty() == true && user.invites?.isEmpty() == true) {
                // Opens the invite sheet; selectedTeamId is null at this point if the sheet was
                // last closed through its dismiss callback.
                Button(
                    onClick = { isInviteTeamDialogVisible = true },
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(20.dp)
                        .height(44.dp)
                        .width(120.dp),
                    shape = RoundedCornerShape(22.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color(0xFFDB6750),
                        contentColor = Color.White
                    )
                ) {
                    Text(text = "招人", fontSize = 16.sp)
                }
            } else {
                // heightIn caps the panel at 280dp and the inner Column scrolls, so long apply and
                // invite lists stay within that height.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFFFF8E5))
                        .heightIn(max = 280.dp)
                        .padding(start = 16.dp, top = 10.dp, end = 16.dp)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState())
                    ) {
                        // 球队申请
                        if (!user.applies.isNullOrEmpty()) {
                            Column {
                                Text(
                                    text = "该球员申请加入",
                                    color = Color(0xFFF5A31A),
                                    fontSize = 14.sp
                                )
                                // The index from forEachIndexed is unused; each apply becomes one
                                // row with a badge, a name and the 同意 and 拒绝 buttons.
                                user.applies.forEachIndexed { _, apply ->
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(vertical = 12.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // Apply badges pass default_team as the drawable argument,
                                        // while invite rows below pass default_image.
                                        CommonImage(
                                            apply.badge,
                                            R.drawable.default_team,
                                            Modifier.size(20.dp),
                                            true,
                                            contentDescription = "球队徽章"
                                        )
                                        Spacer(modifier = Modifier.width(12.dp))
                                        // take(10) cuts the name to ten characters before layout,
                                        // and the ellipsis still applies if those ten do not fit
                                        // the width.
                                        Text(
                                            text = apply.name.orEmpty().take(10),
                                            modifier = Modifier
                                                .weight(1f)
                                                .widthIn(max = 200.dp),
                                            color = Color(0xFF8E9196),
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.Normal,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1
                                        )
                                        Spacer(modifier = Modifier.width(12.dp))
                                        Row(
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Text(
                                                text = "同意",
                                                modifier = Modifier
                                                    .clickable {
                                                        // A null apply id becomes an empty string, and that
                                                        // is what updateApplyPlayer later receives.
                                                        currentApplyId = apply.id.orEmpty()
                                                        currentOperationType = OperationType.APPROVE
                                                        isApproveRejectDialogVisible = true
                                                    }
                                                    .padding(horizontal = 26.dp, vertical = 6.dp),
                                                color = Color(0xFF1D2129),
                                                fontSize = 14.sp
                                            )
                                            Box(
                                                modifier = Modifier
                                                    .width(1.dp)
                                                    .height(16.dp)
                                                    .background(Color(0xFFF5F5F5))
                                            )
                                            Text(
                                                text = "拒绝",
                                                modifier = Modifier
                                                    .clickable {
                                                        // Same as 同意 except for the operation type, which
                                                        // selects both the dialog text and the boolean
                                                        // passed to updateApplyPlayer.
                                                        currentApplyId = apply.id.orEmpty()
                                                        currentOperationType = OperationType.REJECT
                                                        isApproveRejectDialogVisible = true
                                                    }
                                                    .padding(horizontal = 20.dp, vertical = 6.dp),
                                                color = Color(0xFFDB6750),
                                                fontSize = 14.sp
                                            )
                                        }
                                    }
                                }
                            }
                            // This thick divider sits inside the applies block and is drawn only
                            // when invites follow, so it separates the two sections and never
                            // trails on its own.
                            if (!user.invites.isNullOrEmpty()) {
                                Divider(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 2.dp),
                                    color = Color(0xFFF5F5F5),
                                    thickness = 8.dp
                                )
                            }
                        }

                        // 球队邀请
                        if (!user.invites.isNullOrEmpty()) {
                            Column {
                                Text(
                                    text = "邀请该球员加入",
                                    color = Color(0xFFF5A31A),
                                    fontSize = 14.sp
                                )
                                // Each invite row shows a badge, the name cut to ten characters, a
                                // status label and, while the invite is pending, a cancel action.
                                user.invites.forEachIndexed { _, invite ->
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(vertical = 12.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        CommonImage(
                                            invite.badge,
                                            R.drawable.default_image,
                                            Modifier.size(20.dp),
                                            true,
                                            contentDescription = "球队徽章"
                                        )
                                        Spacer(modifier = Modifier.width(12.dp))
                                        Text(
                                            text = invite.name.orEmpty().take(10),
                                            modifier = Modifier
                                                .weight(1f)
                                                .widthIn(max = 200.dp),
                                            color = Color(0xFF8E9196),
                                            fontSize = 14.sp,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1
                                        )
                                        Spacer(modifier = Modifier.width(12.dp))
                                        Row(
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // Status 0, 1 and 2 map to accepted, awaiting player
                                            // confirmation and rejected labels in green, dark and
                                            // red; any other value shows 未知状态 in grey.
                                            Text(
                                                text = when (invite.status) {
                                                    0 -> "已接受"
                                                    1 -> "待球员确认"
                                                    2 -> "已拒绝"
                                                    else -> "未知状态"
                                                },
                                                modifier = Modifier.padding(end = 20.dp),
                                                color = when (invite.status) {
                                                    0 -> Color(0xFF00C853)
                                                    1 -> Color(0xFF1D2129)
                                                    2 -> Color(0xFFFF4D4F)
                                                    else -> Color(0xFF999999)
                                                },
                                                fontSize = 14.sp,
                                                maxLines = 1
                                            )

                                            // Only status 1 offers cancelling; the click stores
                                            // the id and opens the confirm dialog instead of
                                            // cancelling right away.
                                            if (invite.status == 1) {
                                                Text(
                                                    text = "取消邀请",
                                                    modifier = Modifier
                                                        .clickable {
                                                            // 显示取消邀请确认弹窗
                                                            currentCancelInviteId = invite.id.orEmpty()
                                                            isCancelInviteDialogVisible = true
                                                        }
                                                        .padding(vertical = 6.dp),
                                                    color = Color(0xFFDB6750),
                                                    fontSize = 14.sp,
                                                    maxLines = 1
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // 更多操作底部弹框
    if (isMoreOptionsVisible) {
        // The first argument is always true inside this if. The blacklist callback writes the new
        // value to blacklistState before calling toggleBlacklist, so the switch moves at once, and
        // OnBlacklistToggleResult receives the new value, the previous value and the State holder
        // itself.
        MoreOptionsBottomSheet(
            isMoreOptionsVisible,
            initialRemarkName,
            isBlacklistEnabled,
            { isMoreOptionsVisible = false },
            { isEditRemarkVisible = true },
            { enabled: Boolean ->
                val wasBlacklisted = isBlacklistEnabled
                // wasBlacklisted was read before this write, so it keeps the value the switch had
                // when tapped, e.g. false when blacklisting is being turned on.
                blacklistState.value = enabled
                viewModel.toggleBlacklist(
                    user.id,
                    enabled,
                    OnBlacklistToggleResult(enabled, wasBlacklisted, blacklistState)
                )
            }
        )
    }

    // 编辑备注模态框
    if (isEditRemarkVisible) {
        // Cancelling closes the sheet and drops typed text by resetting remarkName to
        // initialRemarkName; each edit updates remarkName; confirming launches SaveRemarkName in
        // the composition's coroutine scope with the ViewModel, the user, the old remark and both
        // State holders.
        EditRemarkBottomSheet(
            isEditRemarkVisible,
            remarkName,
            {
                // Both writes go through remembered State, so reopening the sheet starts again
                // from the remark in the current user object.
                isEditRemarkVisible = false
                // 恢复原始值
                remarkName = initialRemarkName
            },
            { newName: String ->
                remarkName = newName
            },
            { finalRemarkName: String ->
                scope.launch(
                    block = SaveRemarkName(
                        finalRemarkName,
                        viewModel,
                        user,
                        initialRemarkName,
                        editRemarkVisibleState,
                        remarkNameState
                    )
                )
            }
        )
    }

    // 邀请球队底部弹框
    if (isInviteTeamDialogVisible) {
        // The confirm lambda's teamId parameter shadows the teamId passed into ProfileContent, so
        // sendTeamInvite receives the team chosen in the sheet.
        InviteTeamBottomSheet(
            isInviteTeamDialogVisible,
            user,
            selectedTeamId,
            { id: String? ->
                selectedTeamId = id
            },
            {
                // Clearing the selection together with the flag makes the next opening start with
                // no team picked.
                isInviteTeamDialogVisible = false
                selectedTeamId = null
            },
            { teamId: String ->
                viewModel.sendTeamInvite(user.id, teamId)
            }
        )
    }

    // 取消邀请确认弹窗
    CommonConfirmDialog(
        isCancelInviteDialogVisible,
        "是否取消邀请?",
        imeBottomPadding,
        onDismiss = {
            isCancelInviteDialogVisible = false
        },
        onConfirm = {
            viewModel.cancelUserInvite(user.id, currentCancelInviteId)
            isCancelInviteDialogVisible = false
        }
    )

    // 审核操作确认弹窗
    CommonConfirmDialog(
        isApproveRejectDialogVisible,
        when (currentOperationType) {
            // The message follows currentOperationType, which the tapped 同意 or 拒绝 button set
            // before opening the dialog.
            OperationType.APPROVE -> "同意该球员入队"
            OperationType.REJECT -> "拒绝该球员入队"
        },
        imeBottomPadding,
        onDismiss = {
            isApproveRejectDialogVisible = false
        },
        onConfirm = {
            // 确认操作 - 根据操作类型调用不同的接口
            when (currentOperationType) {
                // Both operations call updateApplyPlayer with the stored apply id, and only the
                // boolean differs: true approves, false rejects. The dialog flag is cleared right
                // after the call in the same handler.
                OperationType.APPROVE -> {
                    viewModel.updateApplyPlayer(user.id, currentApplyId, true)
                }

                OperationType.REJECT -> {
                    viewModel.updateApplyPlayer(user.id, currentApplyId, false)
                }
            }
            isApproveRejectDialogVisible = false
        }
    )
}

/**
 * 获取菜单栏
 * @param icon 图标
 * @param title 标题
 * @param onClick 点击回调
 */
@Composable
private fun ProfileMenuItem(
    @DrawableRes icon: Int,
    title: String,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the whole padded row is the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // title doubles as the icon's content description.
        Image(
            painter = painterResource(icon),
            contentDescription = title,
            modifier = Modifier.size(22.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = title,
            color = Color(0xFF3D3D3D),
            fontSize = 16.sp
        )
    }
}

/**
 * 计算加入天数
 * @param createDate 创建时间
 * @return 加入天数
 */
private fun calculateJoinDays(createDate: String?): Int {
    // Starts at 0, so a failed parse falls through to the return with 0.
    var days = 0
    try {
        // The pattern expects a numeric zone offset such as +0800 right after the seconds; text in
        // any other shape throws ParseException and is caught below, and a null result from parse
        // returns 0 directly.
        val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA).parse(createDate) ?: return 0
        // Whole days by truncating division: 10 days and 23 hours elapsed gives 10, and a creation
        // time in the future gives a negative count.
        days = ((System.currentTimeMillis() - date.time) / (1000 * 60 * 60 * 24)).toInt()
    } catch (e: Exception) {
        // The failure is only logged; the caller sees 0 days.
        e.printStackTrace()
    }
    return days
}
