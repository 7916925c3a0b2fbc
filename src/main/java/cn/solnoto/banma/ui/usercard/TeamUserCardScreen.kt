/*
 * Builds the member card page from the view model's state. A fetch starts for each team and user
 * pair, and the collected state picks a spinner, an error with a retry button, or the loaded card.
 * On every composition the screen recomputes access from the loaded relation value and from
 * isOwnCard. That result decides which rows take taps, whether the delete icon shows and whether
 * the captain-transfer button shows. Three remembered flags owned here are shared with the button
 * classes. Field edits leave the page through the two callbacks; deletion and transfer go through
 * the view model.
 */
package cn.solnoto.banma.ui.usercard

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.util.AccountManager
import app.util.BMBaseRouter
import cn.solnoto.banma.home.R
import cn.solnoto.banma.ui.common.CommonImage
import cn.solnoto.banma.ui.usercard.TeamUserCardActivity.Companion.LaunchType

/**
 * The member card of one team member: the member's picture and names, figures, and the card
 * fields (name in the team, number, role, position, tags). A viewer who runs the team (relation
 * above 80), or the member on his own card, edits a field by tapping it: the screen names the
 * field through onSetResultLaunchType, then starts the editor through onLaunchInput, and the
 * activity sends the edited value. Running members may also delete the member, the captain may
 * hand the captaincy over.
 */
@Composable
fun TeamUserCardScreen(
    teamId: String,
    userId: String,
    onBack: () -> Unit,
    onSetResultLaunchType: (LaunchType) -> Unit,
    onLaunchInput: (Intent) -> Unit
) {
    // viewModel() returns the instance kept by the current ViewModelStoreOwner, so the same view
    // model and its loaded state outlive recompositions of this function.
    val viewModel: TeamUserCardViewModel = viewModel()
    val context = LocalContext.current
    // Each new value of uiState recomposes the screen; before the fetch below finishes, the screen
    // shows the view model's initial state.
    val uiState by viewModel.uiState.collectAsState()
    // Plain remember keeps these flags across recompositions but not when the composition is
    // rebuilt, for example after a configuration change.
    val isShowDeleteBtn = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showTransferDialog = remember { mutableStateOf(false) }

    // Keyed on both ids, the fetch runs on first composition and again only when teamId or userId
    // changes, never on a plain recomposition.
    LaunchedEffect(teamId, userId) {
        viewModel.fetchTeamUserCard(teamId, userId)
    }
    // data is null in Loading and Error. relation then falls back to 0, so no edit, delete or
    // transfer control appears until the card loads.
    val data = (uiState as? TeamUserCardViewModel.UiState.Success)?.data
    val relation = data?.relationTeam ?: 0
    // Read from AccountManager on every composition; isOwnCard explains how the ids are matched.
    val isSelf = isOwnCard(userId)
    // Only a running member deletes, and never his own card
    isShowDeleteBtn.value = data != null && relation > 80 && !isSelf

    // The page's shared lambdas live in the hand-written TeamUserCardScreenContents, so every
    // lambda written here takes a value from the screen (none may become a generated singleton)
    val title = if (data?.teamName.isNullOrEmpty()) "队员名片" else data?.teamName + " · 队员名片"
    // The title for a teamName of Lions reads "Lions · 队员名片". A null or empty teamName leaves
    // "队员名片" alone.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = title, color = Color.White, fontSize = 17.sp) },
                navigationIcon = { TeamUserCardBackButton(onBack)() },
                actions = { TeamUserCardDeleteAction(isShowDeleteBtn, showDeleteDialog)(this) },
                backgroundColor = Color(0xFF333333),
                elevation = 0.dp
            )
        },
        backgroundColor = Color(0xFFF5F5F5)
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Binding state in the when lets each branch use its smart-cast subtype, such as
            // state.message in Error and state.data in Success.
            when (val state = uiState) {
                is TeamUserCardViewModel.UiState.Loading -> {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = Color(0xFF333333))
                }
                is TeamUserCardViewModel.UiState.Error -> {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(text = state.message, color = Color(0xFF999999), fontSize = 14.sp)
                        Spacer(modifier = Modifier.height(16.dp))
                        Button(
                            onClick = remember(viewModel, teamId, userId) {
                                // Remembered on the three captured values, so the retry handler is
                                // rebuilt only when the view model or either id changes.
                                OnTeamUserCardRetry(viewModel, teamId, userId)
                            },
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF333333)),
                            content = TeamUserCardScreenContents.retryLabel
                        )
                    }
                }
                is TeamUserCardViewModel.UiState.Success -> {
                    // A Success without a userCard still renders. The empty UserCardDetail makes
                    // every row show 未设置, and the header falls back to its defaults.
                    val card = state.data.userCard ?: UserCardDetail()
                    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                        HeaderSection(viewModel, card, userId)
                        StatsSection(state.data.stats)
                        // canEdit is true for a relation above 80 or for one's own card. For
                        // example, relation 50 on one's own card allows editing, while relation 50
                        // on another member's card does not.
                        InfoListSection(
                            card, relation > 80 || isSelf, relation, teamId, userId,
                            onSetResultLaunchType, onLaunchInput
                        )
                        // The section decides on its own whether to draw anything, from relation,
                        // isSelf and the card's role; the transfer flag stays owned by this
                        // screen.
                        BottomActionSection(relation, card, showTransferDialog, viewModel, userId, teamId, isSelf)
                    }
                }
            }
        }
    }
    // Composed outside the Scaffold and only while the flag is true. The confirm and cancel
    // buttons are fresh objects bound to that same flag on each composition.
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = OnDeleteDialogDismiss(showDeleteDialog),
            title = TeamUserCardScreenContents.deleteTitle,
            confirmButton = {
                TeamUserCardDeleteConfirmButton(
                    showDeleteDialog, context, viewModel, teamId, userId, onBack
                )()
            },
            dismissButton = { TeamUserCardDeleteCancelButton(showDeleteDialog)() }
        )
    }
}

// The signed-in user's own card; account ids may carry a prefix, so the id is compared by its end
internal fun isOwnCard(userId: String): Boolean {
    // No signed-in user, or a user without an id, means no card counts as one's own.
    val me = AccountManager.getInstance().user ?: return false
    val id = me.id ?: return false
    // Own id u123 with userId 123 matches, because the character before the suffix is a letter.
    // Own id 1123 does not match 123, because the preceding digit makes a different number. An
    // empty userId never matches.
    return userId.isNotEmpty() && id.endsWith(userId) &&
        (id.length == userId.length || !id[id.length - userId.length - 1].isDigit())
}

/**
 * Opens the personal page of a user.
 */
internal fun goProfileActivity(userId: String) {
    // Only userId varies; the other two arguments are always the empty string and false here.
    BMBaseRouter.BMPersonalCenterActivity(userId, "", false)
}

@Composable
private fun HeaderSection(viewModel: TeamUserCardViewModel, card: UserCardDetail, userId: String) {
    // The name falls back from a non-empty remarkName to the account nickname, then to the empty
    // string. An empty remarkName counts as unset.
    val name = card.remarkName?.takeIf { it.isNotEmpty() } ?: card.userInfo?.nickName ?: ""
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF333333))
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without an avatar url CommonImage gets the default avatar drawable. The avatar and the
        // name column each get a click handler remembered per userId.
        CommonImage(
            url = card.userInfo?.avatar,
            placeholder = R.drawable.default_avatar,
            modifier = Modifier
                .size(60.dp)
                .clip(CircleShape)
                .clickable(onClick = remember(userId) { OnCardAvatarClick(userId) })
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column(
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = remember(userId) { OnCardNameClick(userId) })
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = name, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                if (!card.number.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.width(8.dp))
                    // A number of 10 reads 10号; the suffix is drawn only when the number is
                    // non-empty.
                    Text(text = card.number + "号", color = Color(0xFFFFD54F), fontSize = 14.sp)
                }
            }
            Spacer(modifier = Modifier.height(6.dp))
            // A missing or empty createDate skips calculateJoinDays and shows 0 days. With role
            // null as well, the line reads 队员 · 入队0天.
            val days = if (card.createDate.isNullOrEmpty()) 0 else viewModel.calculateJoinDays(card.createDate)
            Text(
                text = (card.role ?: "队员") + " · 入队" + days + "天",
                color = Color(0xFFCCCCCC),
                fontSize = 13.sp
            )
        }
    }
}

@Composable
private fun StatsSection(stats: UserCardStats?) {
    // Four cells of equal weight. A null stats object passes null as every value to StatsItem.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        StatsItem(label = "出场", value = stats?.gameCount, modifier = Modifier.weight(1f))
        StatsItem(label = "进球", value = stats?.goalCount, modifier = Modifier.weight(1f))
        StatsItem(label = "助攻", value = stats?.assistCount, modifier = Modifier.weight(1f))
        StatsItem(label = "签到", value = stats?.checkInCount, modifier = Modifier.weight(1f))
    }
}

@Composable
private fun InfoListSection(
    card: UserCardDetail,
    canEdit: Boolean,
    relation: Int,
    teamId: String,
    userId: String,
    onSetResultLaunchType: (LaunchType) -> Unit,
    onLaunchInput: (Intent) -> Unit
) {
    // The context is needed to build the explicit and package-bound intents below.
    val context = LocalContext.current
    // The text editor (InputActivity) returns the text under "result_input_content"
    fun inputIntent(title: String, value: String?, inputType: String): Intent =
        Intent().setClassName(context, "cn.solnoto.banma.ui.userinput.InputActivity")
            .putExtra("extra_title", title)
            .putExtra("extra_initial_value", value ?: "")
            .putExtra("extra_input_type", inputType)

    Spacer(modifier = Modifier.height(10.dp))
    Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
        // The shown value and the editor's starting value use the same fallback as the header, so
        // the editor opens with what the row displays.
        InfoRow("队内昵称", card.remarkName?.takeIf { it.isNotEmpty() } ?: card.userInfo?.nickName, canEdit) {
            // The launch type is set before the intent goes out, so it is already in place when
            // the editor's result returns.
            onSetResultLaunchType(LaunchType.NICKNAME)
            onLaunchInput(inputIntent("队内昵称", card.remarkName?.takeIf { it.isNotEmpty() } ?: card.userInfo?.nickName, "text"))
        }
        InfoRow("球衣号码", card.number, canEdit) {
            onSetResultLaunchType(LaunchType.NUMBER)
            onLaunchInput(inputIntent("球衣号码", card.number, "number"))
        }
        InfoRow("职务", card.role, canEdit) {
            onSetResultLaunchType(LaunchType.ROLE)
            // The role picker is its own activity with its own extras: the current role or "", the
            // viewer's relation and a limit of one choice.
            onLaunchInput(
                Intent().setClassName(context, "cn.solnoto.banma.activity.user.RoleCheckboxActivity")
                    .putExtra("title", "职务")
                    .putExtra("position", card.role ?: "")
                    .putExtra("fromUserCard", true)
                    .putExtra("relation", relation)
                    .putExtra("max", 1)
            )
        }
        // Positions are stored joined by |. Empty pieces are dropped and the rest shown with
        // spaces, so "ST||CM|" shows as "ST CM".
        InfoRow("场上位置", card.position?.split("|")?.filter { it.isNotEmpty() }?.joinToString(" "), canEdit) {
            onSetResultLaunchType(LaunchType.POSITION)
            // setPackage limits the banmabang link to activities of this app. Up to three
            // positions may be picked, and the picker starts from the raw |-joined string.
            onLaunchInput(
                Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://newuserposition"))
                    .setPackage(context.packageName)
                    .putExtra("max", 3)
                    .putExtra("position", card.position ?: "")
            )
        }
        // Tag names are joined by spaces through TeamTagName. The editor receives the tag ids as a
        // string list, which is empty when the card has no tags.
        InfoRow("标签", card.tags?.joinToString(" ", transform = TeamTagName), canEdit) {
            onSetResultLaunchType(LaunchType.TAG)
            onLaunchInput(
                Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://teamtag/tag"))
                    .setPackage(context.packageName)
                    .putExtra("teamId", teamId)
                    .putExtra("userId", userId)
                    .putStringArrayListExtra("tagIds", ArrayList(card.tags?.map { it.id } ?: emptyList()))
            )
        }
    }
}

@Composable
private fun InfoRow(label: String, value: String?, canEdit: Boolean, onClick: () -> Unit) {
    // With canEdit false the row ignores clicks and draws no arrow. A null or empty value shows
    // 未设置.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = canEdit, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, color = Color(0xFF666666), fontSize = 15.sp)
        Spacer(modifier = Modifier.weight(1f))
        Text(text = if (value.isNullOrEmpty()) "未设置" else value, color = Color(0xFF333333), fontSize = 15.sp)
        if (canEdit) {
            Text(text = " >", color = Color(0xFFCCCCCC), fontSize = 15.sp)
        }
    }
    // A divider follows every row, the last one included.
    Divider(color = Color(0xFFF5F5F5), thickness = 0.5.dp)
}

@Composable
private fun BottomActionSection(
    relation: Int,
    card: UserCardDetail,
    showTransferDialog: MutableState<Boolean>,
    viewModel: TeamUserCardViewModel,
    targetUserId: String,
    teamId: String,
    isSelf: Boolean
) {
    // Only the captain hands the captaincy over, to another member
    if (relation <= 90 || isSelf || card.role == "队长") {
        // With relation 100, viewing another member whose role is 队员 shows the button. Relation 90
        // or lower, one's own card, or a member already 队长 returns before anything is drawn.
        return
    }
    Spacer(modifier = Modifier.height(30.dp))
    // The click only opens the dialog; the transfer request belongs to the confirm button's
    // handler.
    Button(
        onClick = { showTransferDialog.value = true },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(44.dp),
        shape = RoundedCornerShape(22.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF333333), contentColor = Color.White)
    ) {
        // The label uses the same name fallback as the header, so an unnamed member gives just
        // 移交队长给.
        Text(text = "移交队长给" + (card.remarkName?.takeIf { it.isNotEmpty() } ?: card.userInfo?.nickName ?: ""), fontSize = 15.sp)
    }
    if (showTransferDialog.value) {
        // Tapping outside the dialog and pressing cancel both use an OnTransferCaptainCancel built
        // over the same flag.
        AlertDialog(
            onDismissRequest = remember(showTransferDialog) { OnTransferCaptainCancel(showTransferDialog) },
            title = TeamUserCardScreenContents.transferTitle,
            confirmButton = {
                TextButton(
                    onClick = remember(showTransferDialog, viewModel, targetUserId, teamId) {
                        // Remembered on all four captured values, so a change of target or team
                        // gives a new handler.
                        OnTransferCaptainConfirmed(showTransferDialog, viewModel, targetUserId, teamId)
                    },
                    content = TeamUserCardScreenContents.transferConfirmLabel
                )
            },
            dismissButton = {
                TextButton(
                    onClick = remember(showTransferDialog) { OnTransferCaptainCancel(showTransferDialog) },
                    content = TeamUserCardScreenContents.transferCancelLabel
                )
            }
        )
    }
}
