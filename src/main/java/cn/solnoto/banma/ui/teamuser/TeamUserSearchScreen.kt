/*
 * Builds a team-member search screen in Compose on top of a TeamUserListViewModel that it does not
 * own. Typed text goes to the view model through updateSearchKeyword, comes back through the
 * searchKeyword flow, and each change of keyword, sort field, sort direction or player lists makes
 * getFilteredPlayers run again over the formal and temporary players together. SearchResultList
 * renders those results. A successful row action reloads the team through fetchTeamUserList, and
 * an invite click raises InviteBottomSheetDialog. The cancel button and the system back key both
 * clear the keyword and focus before calling onBack.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * teamId keys the data reload after a row action. teamType and totalCount pass through unchanged
 * to the rows and the title, and teamIconUrl goes only to the invite sheet.
 */
@Composable
fun TeamUserSearchScreen(
    viewModel: TeamUserListViewModel,
    teamId: String,
    teamType: String, // 添加球队类型参数
    totalCount: Int,
    teamIconUrl: String,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }

    // Each collectAsState subscribes to one view model flow, so any new emission recomposes the
    // screen with the latest value.
    val searchKeyword by viewModel.searchKeyword.collectAsState()
    val formalPlayers by viewModel.formalPlayers.collectAsState()
    val temporaryPlayers by viewModel.temporaryPlayers.collectAsState()
    val teamInfo by viewModel.teamInfo.collectAsState()
    val sortField by viewModel.sortField.collectAsState()
    val sortDirection by viewModel.sortDirection.collectAsState()
    val relation by viewModel.relation.collectAsState()
    val canEdit by viewModel.canEdit.collectAsState()
    // Only the size of the apply list is kept, read from the current value. A new emission of
    // applyPlayers still recomposes, so the count stays current.
    val applyListSize = viewModel.applyPlayers.collectAsState().value.size

    // 合并正式和临时球员用于搜索
    val allSearchablePlayers = remember(formalPlayers, temporaryPlayers) {
        // A new list is built only when either source list changes. Formal players come first and
        // temporary players after them, and nothing is deduplicated, so a member in both lists
        // appears twice.
        mutableListOf<DisplayTeamMember>().apply {
            addAll(formalPlayers)
            addAll(temporaryPlayers)
        }
    }

    // The remember keys recreate the derived state whenever the keyword or sort settings change,
    // even if getFilteredPlayers reads them from the view model rather than taking them as
    // arguments.
    val filteredPlayers = remember(allSearchablePlayers, searchKeyword, sortField, sortDirection) {
        derivedStateOf { viewModel.getFilteredPlayers(allSearchablePlayers) }
    }

    // 状态管理
    var showInviteSheet by remember { mutableStateOf(false) }
    // Nothing in this screen sets this flag to true. The invite click sets it to false before
    // opening the sheet.
    var showInviteSearch by remember { mutableStateOf(false) }
    var currentInvitePlayer by remember { mutableStateOf<DisplayTeamMember?>(null) }

    // 短暂延迟后自动获取焦点
    LaunchedEffect(Unit) {
        // This runs once, when the screen enters composition. After 10 ms it moves focus to the
        // search field so typing can start without a tap.
        delay(10)
        focusRequester.requestFocus()
    }

    Box(
        modifier = Modifier.fillMaxSize()
            .background(Color.White)
            .pointerInput(Unit) {
                // A tap on the background drops focus, which closes the keyboard while leaving the
                // typed keyword in place.
                detectTapGestures(
                    onTap = {
                        focusManager.clearFocus() // 清除焦点
                    }
                )
            }
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // 标题栏
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(Color.White)
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The keyword lives in the view model and not in local state, so it is reset here.
                // Without that, the view model would keep the last filter after this screen
                // closes.
                IconButton(
                    onClick = {
                        viewModel.updateSearchKeyword("") // 清除搜索关键字
                        focusManager.clearFocus() // 清除焦点
                        onBack()
                    },
                    modifier = Modifier
                        .size(48.dp)
                ) {
                    Text(
                        modifier = Modifier,
                        text = "取消",
                        fontSize = 16.sp,
                    )
                }
                // The title shows the totalCount passed in, not the number of matches. With 12
                // members and 2 matches, it still reads 12.
                Text(
                    text = "队员 ${totalCount} 人",
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    textAlign = TextAlign.Center, // 居中对齐
                    fontSize = 16.sp,
                    color = Color(0xFF333333),
                )
                // 一个占位符
                Spacer(
                    Modifier.width(48.dp),
                )
            }
            // 搜索框
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 10.dp)
                    .background(Color.White),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The field has no text state of its own. Every edit goes to the view model, and
                // the shown value is whatever searchKeyword emits back.
                BasicTextField(
                    value = searchKeyword,
                    onValueChange = { viewModel.updateSearchKeyword(it) },
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp)
                        .background(Color(0xFFF5F5F5), shape = RoundedCornerShape(4.dp))
                        .focusRequester(focusRequester) // 添加焦点请求器
                        .padding(horizontal = 8.dp, vertical = 10.dp)
                    ,
                    textStyle = TextStyle(
                        color = Color(0xFF333333),
                        fontSize = 14.sp
                    ),
                    singleLine = true,
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {
                            // The hint appears only while the keyword is empty. It sits in the
                            // same Box as innerTextField, so both share the top-start corner.
                            if(searchKeyword.length == 0){
                                Text(
                                    text = "请输入队员名称",
                                    modifier = Modifier.padding(horizontal = 8.dp),
                                    fontSize = 14.sp,
                                    color = Color(0xFF999999)
                                )
                            }
                            innerTextField()
                        }
                    }
                )
            }
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFFEEEEEE),
                thickness = 0.5.dp
            )

            // 搜索结果列表
            SearchResultList(
                searchResults = filteredPlayers.value,
                searchKeyword = searchKeyword,
                formalPlayers = formalPlayers,
                teamId = teamId,
                teamType = teamType, // 传递球队类型
                type = teamInfo?.type,
                relation = relation,
                canEdit = canEdit,
                applyListSize = applyListSize,
                viewModel = viewModel,
                onInviteClick = { player ->
                    currentInvitePlayer = player
                    showInviteSearch = false
                    showInviteSheet = true
                },
                onActionSuccess = {
                    // 刷新数据
                    viewModel.fetchTeamUserList(teamId)
                }
            )
        }

        // 拦截系统返回按钮
        BackHandler {
            // These are the same steps as the cancel button, in the same order, so the hardware
            // back key leaves the same state behind.
            viewModel.updateSearchKeyword("") // 清除搜索关键字
            focusManager.clearFocus() // 清除焦点
            onBack()
        }
    }

    // 邀请底部弹框
    if (showInviteSheet) {
        // onInviteClick stores the chosen player and sets the visibility flag. onDismiss clears
        // both, so the next open starts without a stale player.
        InviteBottomSheetDialog(
            show = showInviteSheet,
            showSearch = showInviteSearch,
            currentPlayer = currentInvitePlayer,
            teamIconUrl = teamIconUrl,
            onDismiss = {
                showInviteSheet = false
                currentInvitePlayer = null
            }
        )
    }
}

/**
 * Receives the already filtered results plus the team state that each row needs, and forwards the
 * invite and refresh callbacks unchanged.
 */
@Composable
private fun SearchResultList(
    searchResults: List<DisplayTeamMember>,
    searchKeyword: String,
    formalPlayers: List<DisplayTeamMember>,
    teamId: String,
    teamType: String, // 添加球队类型参数
    type: String?,
    relation: Int,
    canEdit: Boolean,
    applyListSize: Int,
    viewModel: TeamUserListViewModel,
    onInviteClick: (DisplayTeamMember) -> Unit,
    onActionSuccess: () -> Unit
) {
    // Fills the remaining height under the search box. The 8 dp vertical padding is added inside
    // the scrolled content, at its top and bottom.
    LazyColumn(
        modifier = Modifier.fillMaxWidth()
            .fillMaxHeight(),
        contentPadding = PaddingValues(vertical = 8.dp)
    ) {
        // The no-match item appears only when a keyword is typed and nothing matches. With an
        // empty keyword and no players, the else branch adds zero items and the list stays blank.
        if (searchResults.isEmpty() && searchKeyword.length > 0) {
            // The item content comes from TeamUserSearchScreenContents and is passed as the lambda
            // for a single item.
            item(content = TeamUserSearchScreenContents.noMatchItem)
        } else {
            // Keyed by member id; each row picks the temporary or the formal row by the member.
            items(
                searchResults.size,
                SearchResultIndexKey(
                    SearchResultKey, searchResults
                ),
                SearchResultIndexContentType(
                    SearchResultContentType, searchResults
                )
            ) { index ->
                SearchResultRow(
                    searchResults, searchResults, formalPlayers, teamId, relation, canEdit, onInviteClick,
                    viewModel, teamType, applyListSize, onActionSuccess, type ?: ""
                )(this, index)
            }
        }
    }
}

/**
 * Draws one grey 14 sp message centred across the full width, with 64 dp above and below. Being
 * internal, other files in the module can reuse it for empty states.
 */
@Composable
internal fun EmptyView(
    text: String,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 64.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            fontSize = 14.sp,
            color = Color(0xFF999999),
        )
    }
}
