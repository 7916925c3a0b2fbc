/*
 * Renders a team roster screen in Compose, with pending applicants, a coach group, formal players
 * and temporary players, plus sort, filter and bottom action bars. TeamUserListScreen takes one
 * TeamUserListViewModel and fetches the list when teamId changes or when a RefreshTeamList event
 * names the same team. It collects the view model's flows and passes them into a NavHost that has
 * a list destination and a search destination, and both destinations share that one view model
 * instance. Each row composable keeps its dialog flags and chosen action in remembered
 * MutableState holders. It passes those holders, not their values, to handler factories, so a tap,
 * long press or button can open and close the dialogs. The roles and numeric statuses used here
 * (71, 81, 82 and 91) come from getStatusByRole, and generateActionItems compares its relation
 * argument against the same numbers.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import cn.solnoto.banma.event.EventBus
import cn.solnoto.banma.ui.common.CommonImage
import cn.solnoto.banma.home.R
import app.util.AccountManager
import app.util.BMBaseRouter
import app.common.AppUtils

/**
 * Builds the menu labels for an action on a player; an empty array means no action is offered. The
 * 青训 branch and the other branch differ only in the final "选Ta做家长" entry. relation above 90 gets
 * the captain transfer and both role toggles, 81 gets "选Ta做队长" and only the 副队 toggle, 82 gets a
 * short list, and any other value gets nothing. Example: teamType "青训", relation 91 and
 * player.role "副队" give 9 items, the third being "去除Ta的副队角色".
 */
internal fun generateActionItems(teamType: String, relation: Int, player: DisplayTeamMember): Array<String> {
    return when {
        // Any team type other than 青训, including an empty string, takes the else branch further
        // down.
        teamType.equals("青训", ignoreCase = true) -> when {
            // Matches 91 and anything higher. Values from 83 to 90, 80 and below, and 71 all fall
            // through to the empty array.
            relation > 90 -> {
                arrayOf(
                    "转交队长权限给Ta",
                    "删除该队员",
                    if (player.role.equals("副队", ignoreCase = true)) "去除Ta的副队角色" else "选Ta做副队",
                    if (player.role.equals("领队", ignoreCase = true)) "去除Ta的领队角色" else "选Ta做领队",
                    "选Ta做财务",
                    "选Ta做教练",
                    "选Ta做摄影师",
                    "选Ta做啦啦队",
                    "选Ta做家长"
                )
            }

            // Only exactly 81 lands here. Compared with the branch above, it drops the captain
            // transfer and the 领队 toggle and adds "选Ta做队长".
            relation == 81 -> {
                arrayOf(
                    "删除该队员",
                    "选Ta做队长",
                    if (player.role.equals("副队", ignoreCase = true)) "去除Ta的副队角色" else "选Ta做副队",
                    "选Ta做财务",
                    "选Ta做教练",
                    "选Ta做摄影师",
                    "选Ta做啦啦队",
                    "选Ta做家长"
                )
            }

            // Only exactly 82 lands here. The result then depends on the target player's own
            // relationTeam, not on the player's role.
            relation == 82 -> {
                // A null relationTeam makes the left side null, and the nullable `in` check is
                // false for null, so such a player gets the full short list. Example: relationTeam
                // 82 gives an empty menu, and 71 gives six items.
                if (player.relationTeam?.toInt() in 81..91) {
                    arrayOf()
                } else {
                    arrayOf(
                        "删除该队员",
                        "选Ta做财务",
                        "选Ta做教练",
                        "选Ta做摄影师",
                        "选Ta做啦啦队",
                        "选Ta做家长"
                    )
                }
            }

            else -> arrayOf()
        }
        else -> {
            // 非青训队伍的权限逻辑
            when {
                // Same ordering as the 青训 case above, but without "选Ta做家长", so relation 91 yields
                // 8 items here instead of 9.
                relation > 90 -> {
                    arrayOf(
                        "转交队长权限给Ta",
                        "删除该队员",
                        if (player.role.equals("副队", ignoreCase = true)) "去除Ta的副队角色" else "选Ta做副队",
                        if (player.role.equals("领队", ignoreCase = true)) "去除Ta的领队角色" else "选Ta做领队",
                        "选Ta做财务",
                        "选Ta做教练",
                        "选Ta做摄影师",
                        "选Ta做啦啦队"
                    )
                }

                // Same as the 青训 81 case minus "选Ta做家长", which gives 7 items.
                relation == 81 -> {
                    arrayOf(
                        "删除该队员",
                        "选Ta做队长",
                        if (player.role.equals("副队", ignoreCase = true)) "去除Ta的副队角色" else "选Ta做副队",
                        "选Ta做财务",
                        "选Ta做教练",
                        "选Ta做摄影师",
                        "选Ta做啦啦队"
                    )
                }

                // A target whose relationTeam is between 81 and 91 inclusive again gets no
                // actions; everyone else gets five items.
                relation == 82 -> {
                    if (player.relationTeam?.toInt() in 81..91) {
                        arrayOf()
                    } else {
                        arrayOf(
                            "删除该队员",
                            "选Ta做财务",
                            "选Ta做教练",
                            "选Ta做摄影师",
                            "选Ta做啦啦队"
                        )
                    }
                }

                else -> arrayOf()
            }
        }
    }
}

/**
 * Turns a role name into the numeric status that handleActionClick sends as a string. Only three
 * names have their own codes. Every other name falls to 71, including "队员" from the removal
 * actions and "财务", "教练", "摄影师", "啦啦队", "家长" and "队医". Example: "选Ta做教练" becomes role "教练", which
 * becomes status 71.
 */
private fun getStatusByRole(roleStr: String): Int {
    return when (roleStr) {
        "副队" -> 82
        "领队" -> 81
        "队长" -> 91
        else -> 71 // 普通队员
    }
}

/**
 * The first `when` works as a gate. Listed role actions fall through to the role update below,
 * "删除该队员" deletes and returns, and any other string returns without doing anything. Example:
 * "选Ta做副队" becomes role "副队" and status "82", then updateUserRole(id, teamId, "82", "副队").
 */
internal fun handleActionClick(
    model: TeamUserListViewModel,
    action: String,
    member: DisplayTeamMember,
    teamId: String
) {
    when (action) {
        "去除Ta的副队角色" -> {

        }

        "选Ta做副队" -> {

        }

        "选Ta做家长" -> {

        }

        "选Ta做教练" -> {

        }

        "选Ta做财务" -> {

        }

        "选Ta做队医" -> {

        }

        "选Ta做队长" -> {

        }

        "选Ta做领队" -> {

        }

        "去除Ta的领队角色" -> {

        }

        "选Ta做啦啦队" -> {

        }

        "选Ta做摄影师" -> {

        }

        "转交队长权限给Ta" -> {

        }

        "删除该队员" -> {
            // Deletion returns right away, so it never also sends a role update.
            model.deleteTeamMember(member, teamId)
            return
        }

        else -> return
    }
    // Both removal actions reset the member to "队员" (status 71). The transfer maps to "队长" (91).
    // Every other action has its "选Ta做" prefix stripped, so "选Ta做领队" becomes "领队" (81).
    val role = when (action) {
        "去除Ta的副队角色", "去除Ta的领队角色" -> "队员"
        "转交队长权限给Ta" -> "队长"
        else -> action.replace("选Ta做", "")
    }

    // 获取角色状态
    val status = getStatusByRole(role).toString()
    // 调用更新逻辑
    member.id?.let {
        // When member.id is null the update is skipped and no feedback is given.
        model.updateUserRole(it, teamId, status, role)
    }
}

/**
 * Shows one pending join request as a 64dp card. A tap on the card opens the applicant's personal
 * center through the router. The accept and reject buttons get handlers built from the same
 * player, viewModel and teamId.
 */
@Composable
internal fun ApplyPlayerItem(
    teamId: String,
    player: DisplayTeamMember,
    viewModel: TeamUserListViewModel
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
            .clickable {
                // Uses player.id to pick the page; the other two arguments are fixed at null and
                // false.
                BMBaseRouter.BMPersonalCenterActivity(player.id, null, false)
            },
        backgroundColor = Color(0xFFFFF8E5),
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CommonImage(
                url = player.avatar,
                placeholder = R.drawable.default_avatar,
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
            )

            Spacer(modifier = Modifier.width(12.dp))

            // The weight gives the name and remark column all the width left over, which keeps the
            // two buttons pinned at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A null nickName drops the name text, but the "申请加入" label still shows.
                    player.nickName?.let {
                        Text(
                            text = it,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "申请加入",
                        color = Color(0xFFF3911A),
                        fontSize = 14.sp
                    )
                }
                // A null remark renders as an empty line. maxLines keeps a long remark from
                // growing the fixed-height card.
                Text(
                    text = player.remark ?: "",
                    color = Color(0xFF8E9196),
                    fontSize = 12.sp,
                    maxLines = 1
                )
            }

            // 审核按钮
            Row {
                // OnApplyPlayerAccept is called while composing, on every recomposition, and its
                // result becomes onClick. It is not called at click time.
                TextButton(
                    onClick = OnApplyPlayerAccept(player, viewModel, teamId),
                    colors = ButtonDefaults.textButtonColors(contentColor = Color(0xFF1D2129))
                ) {
                    Text(text = "同意")
                }
                TextButton(
                    onClick = OnApplyPlayerReject(player, viewModel, teamId),
                    colors = ButtonDefaults.textButtonColors(contentColor = Color(0xFFD54F3F))
                ) {
                    Text(text = "拒绝")
                }
            }
        }
    }
}

/**
 * A 50dp bar with a top divider and two equal-width slots. relation above 80 shows the
 * create-temporary-player action in the left slot. Otherwise a weighted Spacer fills that slot.
 * Example: relation 82 shows both buttons, and 71 shows only the invite button.
 */
@Composable
internal fun BottomActionBar(
    relation: Int,
    onShowCreateTemporaryDialog: () -> Unit,
    onInviteClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(Color.White),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 添加顶部分隔线
        Divider(modifier = Modifier.fillMaxWidth(), color = Color(0xFFEEEEEE), thickness = 1.dp)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Above 80 covers 81, 82, 91 and any higher value from the same status codes.
            if (relation > 80) {
                // 创建临时球员按钮
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(onClick = onShowCreateTemporaryDialog)
                        .padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_team_create_temp),
                        contentDescription = "创建临时球员",
                        modifier = Modifier.size(17.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = "创建临时球员",
                        color = Color(0xFF606266),
                        fontSize = 16.sp
                    )
                }
            } else {
                // This Spacer has the same weight as the button it replaces, so the invite button
                // stays in the right half whatever the relation.
                Spacer(modifier = Modifier.weight(1f))
            }

            // 邀请入队按钮
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = onInviteClick)
                    .padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_team_invite),
                    contentDescription = "邀请入驻",
                    modifier = Modifier.size(17.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = "邀请入驻",
                    color = Color(0xFF606266),
                    fontSize = 16.sp
                )
            }
        }
    }
}

/**
 * A vertical tile with avatar, name and role; the whole column is the click target. A null name or
 * a null role leaves out that line, and the spacers stay.
 */
@Composable
internal fun CoachGroupItem(
    member: DisplayTeamMember,
    onCoachClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .clickable { onCoachClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CommonImage(
            url = member.avatar,
            placeholder = R.drawable.default_avatar,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
        )

        Spacer(modifier = Modifier.height(4.dp))

        member.nickName?.let {
            Text(
                text = it,
                color = Color(0xFF1D2129),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1
            )
        }

        Spacer(modifier = Modifier.height(2.dp))

        member.role?.let {
            Text(
                text = it,
                color = Color(0xFF8E9196),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Each row remembers its own action-menu flag, confirm flag, current action and action list. The
 * holders go to handler factories so gestures and buttons can write them. The expected sequence is
 * long press, then the action dialog lists actionItems, then a picked item goes through
 * OnFormalPlayerActionPicked, then the confirm dialog titles itself from currentAction, then
 * OnFormalPlayerActionConfirmed.
 */
@Composable
fun FormalPlayerItem(
    player: DisplayTeamMember,
    index: Int,
    teamId: String,
    relation: Int,
    canEdit: Boolean,
    teamType: String,
    applyListSize: Int,
    onActionSuccess: () -> Unit,
    viewModel: TeamUserListViewModel,
    onPlayerClick: () -> Unit
) {
    // Each flag is kept both as a holder object and as a delegated var. Composition reads the var,
    // and the handlers receive the object so they can change it later.
    val showActionDialogState = remember { mutableStateOf(false) }
    var showActionDialog by showActionDialogState
    val showConfirmDialogState = remember { mutableStateOf(false) }
    var showConfirmDialog by showConfirmDialogState
    val currentActionState = remember { mutableStateOf("") }
    val currentAction by currentActionState
    val context = LocalContext.current

    val actionItemsState = remember { mutableStateOf(arrayOf<String>()) }
    val actionItems by actionItemsState

    // pointerInput is keyed on the values its closures use, so its block restarts when any of them
    // changes and the closures see the current parameter values.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(70.dp)
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .pointerInput(player, canEdit, index, applyListSize, teamType, relation, onPlayerClick) {
                // Long press and tap share one detector. A gesture that qualifies as a long press
                // does not also fire onTap.
                detectTapGestures(
                    onLongPress = OnFormalPlayerLongPress(
                        player,
                        canEdit,
                        index,
                        applyListSize,
                        teamType,
                        relation,
                        actionItemsState,
                        showActionDialogState
                    ),
                    onTap = OnFormalPlayerTap(onPlayerClick)
                )
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左侧号码和角色
        Column(
            modifier = Modifier.width(40.dp)
        ) {
            // Shows "#" plus the number, for example "#10". A null or empty number leaves the slot
            // blank.
            if (!player.number.isNullOrEmpty()) {
                Text(
                    text = "#${player.number}",
                    fontSize = 15.sp,
                    color = Color(0xFF3D3D3D)
                )
            }
            // The plain member role "队员" is hidden on purpose, so only roles such as 副队 or 教练
            // appear under the number.
            if (!player.role.isNullOrEmpty() && player.role != "队员") {
                Text(
                    text = player.role,
                    fontSize = 12.sp,
                    color = Color(0xFF999999)
                )
            }
        }

        // 头像
        CommonImage(
            url = player.avatar,
            placeholder = R.drawable.default_avatar,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(Color(0xFFEEEEEE))
        )
        // 姓名
        val displayName = AccountManager.getInstance().getUserDisplayName(
            player.id,
            player.nickName
        )
        // The shown name comes from AccountManager, given the player's id and nickName, rather
        // than from nickName directly.
        Text(
            text = displayName,
            color = Color(0xFF1D2129),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.weight(1f)
        )


        // 位置
        if (!player.position.isNullOrEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                // One label per "|"-separated segment, in order. Example: "前锋|中场" gives two
                // labels, and a trailing "|" adds an empty one.
                player.position.split("|").forEach { position ->
                    Box(modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)) {
                        Text(
                            text = position,
                            fontSize = 14.sp,
                            color = Color(0xFF3D3D3D)
                        )
                    }
                }
            }
        }

        // 拨打电话图标
        if (!player.mobile.isNullOrEmpty()) {
            // The call icon appears only when mobile is neither null nor empty, so AppUtils.call
            // never gets an empty number from here.
            Image(
                painter = painterResource(R.drawable.bm_team_member_call),
                contentDescription = "拨号",
                modifier = Modifier
                    .size(24.dp)
                    .padding(top = 4.dp, bottom = 4.dp)
                    .clickable { AppUtils.call(player.mobile) }
            )
        }
    }

    // 操作菜单对话框
    if (showActionDialog) {
        // Tapping outside the dialog clears the flag directly. The cancel button goes through its
        // own handler, which receives the same holder.
        AlertDialog(
            onDismissRequest = { showActionDialog = false },
            buttons = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 8.dp),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    TextButton(onClick = OnFormalPlayerActionMenuCancel(showActionDialogState)) {
                        Text("取消")
                    }
                }
            },
            modifier = Modifier.padding(horizontal = 32.dp),
            text = {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Each item's click handler is built from that item's label plus the holders
                    // for current action, action dialog and confirm dialog. That is how the label
                    // reaches the confirm dialog below.
                    actionItems.forEachIndexed { itemIndex, item ->
                        Text(
                            text = item,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(
                                    onClick = OnFormalPlayerActionPicked(
                                        item,
                                        viewModel,
                                        player,
                                        teamId,
                                        currentActionState,
                                        showActionDialogState,
                                        showConfirmDialogState
                                    )
                                )
                                .padding(vertical = 12.dp),
                            color = Color(0xFF333333),
                            fontSize = 16.sp
                        )
                        // Puts a divider between items but not after the last one. An empty list
                        // draws nothing.
                        if (itemIndex != actionItems.lastIndex) {
                            Divider(
                                modifier = Modifier.fillMaxWidth(),
                                color = Color(0xFFEEEEEE),
                                thickness = 0.5.dp
                            )
                        }
                    }
                }
            },
            shape = RoundedCornerShape(8.dp)
        )
    }

    // 确认对话框
    if (showConfirmDialog) {
        // Only the captain transfer and the delete action get their own titles. Any other action,
        // for example "选Ta做财务", shows "确认操作".
        val dialogTitle = when (currentAction) {
            "转交队长权限给Ta" -> "确认移交队长"
            "删除该队员" -> "确认删除"
            else -> "确认操作"
        }
        // The body text follows the same three-way split as the title, built from currentAction.
        val dialogContent = when (currentAction) {
            "转交队长权限给Ta" -> "确认将队长权限移交给" + player.nickName + "？移交后你将失去队长权限"
            "删除该队员" -> "确认删除" + player.nickName + "？删除后不可恢复"
            else -> "确认执行该操作？"
        }
        // The confirm handler gets the confirm-dialog holder and the current-action holder along
        // with viewModel, player and teamId.
        AlertDialog(
            onDismissRequest = { showConfirmDialog = false },
            title = {
                Text(
                    text = dialogTitle,
                    color = Color(0xFF333333),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
            },
            text = {
                Text(
                    text = dialogContent,
                    color = Color(0xFF666666),
                    fontSize = 16.sp
                )
            },
            confirmButton = {
                TextButton(
                    onClick = OnFormalPlayerActionConfirmed(
                        viewModel,
                        player,
                        teamId,
                        showConfirmDialogState,
                        currentActionState
                    )
                ) {
                    Text("确定")
                }
            },
            dismissButton = {
                TextButton(onClick = OnFormalPlayerActionConfirmCancel(showConfirmDialogState)) {
                    Text("取消")
                }
            },
            shape = RoundedCornerShape(8.dp)
        )
    }
}

/**
 * Three clickable headers each call toggleSortField with their own field. The active field's label
 * turns red, and only the arrow that matches the current sortDirection is tinted red; all the
 * others stay grey.
 */
@Composable
internal fun SortFilterBar(
    viewModel: TeamUserListViewModel
) {
    // 获取当前排序状态
    val sortField by viewModel.sortField.collectAsState()
    val sortDirection by viewModel.sortDirection.collectAsState()

    // SpaceBetween puts the number and name headers on the left and the position header on the
    // right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .height(40.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The number and name headers are grouped in one Row so SpaceBetween treats them as a
        // single left block.
        Row {
            // 号码字段
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable {
                        viewModel.toggleSortField(TeamUserListViewModel.SortField.NUMBER)
                    },
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "号码",
                    modifier = Modifier.padding(start = 10.dp),
                    color = if (sortField == TeamUserListViewModel.SortField.NUMBER)
                        Color(0xFFFF4D4F)
                    else
                        Color(0xFF8E9196),
                    fontSize = 14.sp
                )
                Column(
                    modifier = Modifier.padding(end = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Turns red only when the number field is active and the direction is ASC.
                    Image(
                        painter = painterResource(R.drawable.ic_team_list_up),
                        contentDescription = "升序",
                        colorFilter = ColorFilter.tint(
                            if (sortField == TeamUserListViewModel.SortField.NUMBER &&
                                sortDirection == TeamUserListViewModel.SortDirection.ASC
                            ) Color.Red else Color(0xFFCCCCCC)
                        )
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Image(
                        painter = painterResource(R.drawable.ic_team_list_down),
                        contentDescription = "降序",
                        colorFilter = ColorFilter.tint(
                            if (sortField == TeamUserListViewModel.SortField.NUMBER &&
                                sortDirection == TeamUserListViewModel.SortDirection.DESC
                            ) Color.Red else Color(0xFFCCCCCC)
                        )
                    )
                }
            }

            // 姓名字段
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable {
                        viewModel.toggleSortField(TeamUserListViewModel.SortField.NAME)
                    },
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "姓名",
                    modifier = Modifier.padding(start = 10.dp),
                    color = if (sortField == TeamUserListViewModel.SortField.NAME)
                        Color(0xFFFF4D4F)
                    else
                        Color(0xFF8E9196),
                    fontSize = 14.sp
                )
                Column(
                    modifier = Modifier.padding(end = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Same rule as the number header, applied to the NAME field.
                    Image(
                        painter = painterResource(R.drawable.ic_team_list_up),
                        contentDescription = "升序",
                        colorFilter = ColorFilter.tint(
                            if (sortField == TeamUserListViewModel.SortField.NAME &&
                                sortDirection == TeamUserListViewModel.SortDirection.ASC
                            ) Color.Red else Color(0xFFCCCCCC)
                        )
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Image(
                        painter = painterResource(R.drawable.ic_team_list_down),
                        contentDescription = "降序",
                        colorFilter = ColorFilter.tint(
                            if (sortField == TeamUserListViewModel.SortField.NAME &&
                                sortDirection == TeamUserListViewModel.SortDirection.DESC
                            ) Color.Red else Color(0xFFCCCCCC)
                        )
                    )
                }
            }
        }

        // 所有位置字段
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .clickable {
                    viewModel.toggleSortField(TeamUserListViewModel.SortField.POSITION)
                },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "所有位置",
                modifier = Modifier.padding(start = 10.dp),
                color = if (sortField == TeamUserListViewModel.SortField.POSITION)
                    Color(0xFFFF4D4F)
                else
                    Color(0xFF8E9196),
                fontSize = 14.sp
            )
            Column(
                modifier = Modifier.padding(end = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Same rule again, applied to POSITION.
                Image(
                    painter = painterResource(R.drawable.ic_team_list_up),
                    contentDescription = "升序",
                    colorFilter = ColorFilter.tint(
                        if (sortField == TeamUserListViewModel.SortField.POSITION &&
                            sortDirection == TeamUserListViewModel.SortDirection.ASC
                        ) Color.Red else Color(0xFFCCCCCC)
                    )
                )
                Spacer(modifier = Modifier.height(2.dp))
                Image(
                    painter = painterResource(R.drawable.ic_team_list_down),
                    contentDescription = "降序",
                    colorFilter = ColorFilter.tint(
                        if (sortField == TeamUserListViewModel.SortField.POSITION &&
                            sortDirection == TeamUserListViewModel.SortDirection.DESC
                        ) Color.Red else Color(0xFFCCCCCC)
                    )
                )
            }
        }
    }

    // This Divider is a sibling of the bar Row, not a child of it, so where it ends up depends on
    // the layout the caller places SortFilterBar in.
    Divider(
        modifier = Modifier.fillMaxWidth(),
        color = Color(0xFFEEEEEE),
        thickness = 0.5.dp
    )
}

/**
 * Entry point for the roster. It owns the view model, the nested NavController, the list scroll
 * state and the invite dialog flags. It hands all of them to the two destination factories, so the
 * list and search pages work with the same data.
 */
@Composable
fun TeamUserListScreen(
    teamId: String,
    teamIconUrl: String,
    onBack: () -> Unit,
    onShowCreateTemporaryDialog: () -> Unit
) {
    // Got once here, outside the NavHost, and passed down. Both destinations therefore share this
    // instance instead of each getting one scoped to its own back-stack entry.
    val viewModel: TeamUserListViewModel = viewModel()
    val context = LocalContext.current
    // A NavController local to this screen. Its routes exist only inside the NavHost below.
    val navController = rememberNavController()
    // Fetches on first composition and again whenever teamId changes. The previous coroutine is
    // cancelled when the key changes.
    LaunchedEffect(teamId) {
        viewModel.fetchTeamUserList(teamId)
    }
    // Only refresh events carrying this screen's teamId trigger a refetch; events for other teams
    // are ignored.
    EventBus.collectEvent(EventBus.Event.RefreshTeamList::class.java) {
        if (it.teamId == teamId) {
            viewModel.fetchTeamUserList(teamId)
        }
    }
    // Some flows are kept as State objects rather than delegated values. That way the destination
    // reads them itself, and changes recompose from there.
    val uiState = viewModel.uiState.collectAsState()
    val applyPlayers = viewModel.applyPlayers.collectAsState()
    val coachGroup = viewModel.coachGroup.collectAsState()
    val formalPlayers by viewModel.formalPlayers.collectAsState()
    val temporaryPlayers by viewModel.temporaryPlayers.collectAsState()
    val teamInfo = viewModel.teamInfo.collectAsState()
    val sortState by viewModel.sortState.collectAsState()
    val totalCount = viewModel.totalCount.collectAsState()
    val relation = viewModel.relation.collectAsState()
    val canEdit = viewModel.canEdit.collectAsState()
    val teamType = viewModel.teamType.collectAsState()
    // 添加对话框相关状态
    val showInviteSheet = remember { mutableStateOf(false) }
    val showInviteSearch = remember { mutableStateOf(false) }
    val currentInvitePlayer = remember { mutableStateOf<DisplayTeamMember?>(null) }
    val sortField by viewModel.sortField.collectAsState()
    val sortDirection by viewModel.sortDirection.collectAsState()
    val scrollState = rememberLazyListState()

    val searchKeyword = viewModel.searchKeyword
    // The remember keys rebuild the derived state when the list or the sort settings change.
    // derivedStateOf also recomputes whenever snapshot state read inside getFilteredPlayers
    // changes.
    val sortedFormalPlayers = remember(formalPlayers, sortField, sortDirection) {
        derivedStateOf { viewModel.getFilteredPlayers(formalPlayers) }
    }
    // The derived value is temporaryPlayers unchanged. The keys only decide when a new derived
    // state object is made; no sorting or filtering happens here.
    val sortedTempPlayers = remember(temporaryPlayers,
        sortField,
        sortDirection,
        searchKeyword
    ) {
        derivedStateOf { temporaryPlayers }
    }
    val buttonShape = RoundedCornerShape(4.dp)
    Box(modifier = Modifier.fillMaxSize()) {
        // Two routes: the roster list as the start destination and a search page that takes its
        // parameters from query arguments.
        NavHost(
            navController = navController,
            startDestination = "team_user_list",
            modifier = Modifier.fillMaxSize()
        ) {
            // TeamUserListDestination returns a content function. It is invoked right away with
            // the destination scope and the back-stack entry.
            composable(
                "team_user_list",
                content = {
                    TeamUserListDestination(
                    teamIconUrl,
                    showInviteSheet,
                    currentInvitePlayer,
                    onShowCreateTemporaryDialog,
                    showInviteSearch,
                    relation,
                    uiState,
                    buttonShape,
                    viewModel,
                    teamId,
                    scrollState,
                    onBack,
                    totalCount,
                    navController,
                    teamType,
                    sortedFormalPlayers,
                    sortedTempPlayers,
                    applyPlayers,
                    coachGroup,
                    teamInfo,
                    canEdit
                    )(this, it)
                }
            )
            // Query-style route. The three values arrive as typed navigation arguments declared
            // through TeamIdArgumentType, TeamTypeArgumentType and TotalCountArgumentType.
            composable(
                "team_user_search?teamId={teamId}&teamType={teamType}&totalCount={totalCount}",
                arguments = listOf(
                    navArgument("teamId", TeamIdArgumentType),
                    navArgument("teamType", TeamTypeArgumentType),
                    navArgument("totalCount", TotalCountArgumentType)
                ),
                content = {
                    TeamUserSearchDestination(
                    viewModel,
                    teamIconUrl,
                    navController
                    )(this, it)
                }
            )
        }
    }
}

/**
 * Row for a temporary player: a coloured initial instead of a photo, an invite action and an
 * optional call icon. A long press goes through OnTemporaryPlayerLongPress with relation and the
 * delete-dialog holder, which can open a delete confirmation.
 */
@Composable
fun TemporaryPlayerItem(
    player: DisplayTeamMember,
    index: Int,
    teamId: String,
    relation: Int,
    canEdit: Boolean,
    onInviteClick: () -> Unit,
    viewModel: TeamUserListViewModel
) {

    // The holder object goes to the long-press and dialog handlers, and the delegated var drives
    // the dialog below.
    val showTemporaryDeleteDialogState = remember { mutableStateOf(false) }
    var showTemporaryDeleteDialog by showTemporaryDeleteDialogState
    // 头像背景色列表
    val colors = listOf(
        Color(0xFF42A5F5),
        Color(0xFF4CAF50),
        Color(0xFFFF9800),
        Color(0xFFE91E63)
    )
    // Cycles through the four colours by position. Example: index 5 gives 5 % 4 = 1, which is
    // green. index must not be negative, because % keeps the sign and a negative result would fail
    // the list lookup.
    val avatarColor = colors[index % colors.size]
    // 列表项
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(70.dp)
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .pointerInput(teamId, player, relation) {
                // Keyed on the values its closures use, like the formal row, so relation and player
                // are current.
                detectTapGestures(
                    onLongPress = OnTemporaryPlayerLongPress(
                        relation,
                        showTemporaryDeleteDialogState
                    ),
                    onTap = OnTemporaryPlayerTap(teamId, player, relation)
                )
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 号码
        Text(
            text = player.number?.let { "#$it" } ?: "",
            modifier = Modifier.width(40.dp),
            color = Color(0xFF3D3D3D),
            fontSize = 15.sp
        )

        // 头像
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(avatarColor),
            contentAlignment = Alignment.Center
        ) {
            // 显示姓名第一个字
            player.nickName?.take(1)?.let {
                // Shows the first character of nickName. An empty nickName gives an empty string,
                // so the circle is drawn with no letter.
                Text(
                    text = it,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color.White
                )
            }
        }

        // 姓名
        player.nickName?.let {
            // Without a nickName this weighted Text is missing, so nothing takes up the spare
            // width and the invite text sits right after the avatar.
            Text(
                text = it,
                color = Color(0xFF1D2129),
                fontSize = 14.sp,
                modifier = Modifier.weight(1f)
            )
        }

        // 邀请入队按钮
        Text(
            text = "邀请入队",
            color = Color(0xFFD54F3F),
            fontSize = 14.sp,
            modifier = Modifier.clickable { onInviteClick() }
        )

        // 拨打电话图标
        if (!player.mobile.isNullOrEmpty()) {
            // Same rule as the formal row: the call icon is shown only for a non-empty mobile.
            Image(
                painter = painterResource(R.drawable.bm_team_member_call),
                contentDescription = "拨号",
                modifier = Modifier
                    .size(24.dp)
                    .padding(top = 4.dp, bottom = 4.dp)
                    .clickable { AppUtils.call(player.mobile) }
            )
        }
    }

    // Shown while the flag is true. Tapping outside or the cancel handler closes it, and the
    // confirm handler receives viewModel, player, teamId and the same holder.
    if (showTemporaryDeleteDialog) {

        AlertDialog(
            onDismissRequest = { showTemporaryDeleteDialog = false },
            title = {
                Text(text = "确认删除")
            },
            text = {
                Text(text = "删除该队员")
            },
            confirmButton = {
                TextButton(
                    onClick = OnTemporaryPlayerDeleteConfirmed(
                        viewModel,
                        player,
                        teamId,
                        showTemporaryDeleteDialogState
                    )
                ) {
                    Text("确定")
                }
            },
            dismissButton = {
                TextButton(onClick = OnTemporaryPlayerDeleteCancel(showTemporaryDeleteDialogState)) {
                    Text("取消")
                }
            },
            shape = RoundedCornerShape(8.dp)
        )

    }
}
