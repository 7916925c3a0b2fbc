/*
 * Fills the team member LazyColumn from the latest values of shared State holders. The order is
 * pending applications, an optional coach card framed by spacers, a sort and filter bar, formal
 * players, then temporary players. Each non-empty list gets one items() call with an index-based
 * key and content type. Its row class reads the member by index from that same snapshot. Row
 * classes also receive State holders, so a temporary row can write the invite state that
 * TeamUserListDestination reads to show its sheet. Empty sections emit nothing, except the formal
 * section, which falls back to an 8dp spacer.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Most parameters are State holders rather than plain values, so each invoke reads the current
 * list and not the one captured at construction.
 */
internal class TeamUserListItems(
    private val sortedFormalPlayers: State<List<DisplayTeamMember>>,
    private val sortedTempPlayers: State<List<DisplayTeamMember>>,
    private val applyPlayers: State<List<DisplayTeamMember>>,
    private val teamId: String,
    private val viewModel: TeamUserListViewModel,
    private val dirty: Int,
    private val coachGroup: State<List<DisplayTeamMember>>,
    private val relation: State<Int>,
    private val teamType: State<String>,
    private val teamInfo: State<TeamInfo?>,
    private val canEdit: State<Boolean>,
    private val currentInvitePlayer: MutableState<DisplayTeamMember?>,
    private val showInviteSearch: MutableState<Boolean>,
    private val showInviteSheet: MutableState<Boolean>
) : Function1<LazyListScope, Unit> {

    /**
     * Sections are emitted in a fixed order: pending applications, coach card, the unconditional
     * item, formal players, then temporary players. Reordering these calls reorders the screen.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // 待审核申请区
        if (applyPlayers.value.isNotEmpty()) {
            // The list is read once from the State and the same snapshot feeds the count, the key
            // lambda, the contentType lambda and the row content, so an index never points past a
            // newer, shorter list within this pass.
            val list = applyPlayers.value
            // key 与 contentType 均按索引从列表中取出对应成员
            lazyColumn.items(
                list.size,
                ApplyPlayerIndexKey(
                    ApplyPlayerKey, list
                ),
                ApplyPlayerIndexContentType(
                    ApplyPlayerContentType, list
                ),
                { index ->
                    ApplyPlayerRow(
                        list, teamId, viewModel
                    )(this, index)
                }
            )
        }

        // 领队信息卡片（有领队成员时展示）
        if (coachGroup.value.isNotEmpty()) {
            // The coach card sits between two 8dp spacers, and all three items are skipped
            // together when coachGroup is empty.
            lazyColumn.item { Spacer(modifier = Modifier.height(8.dp)) }
            // CoachGroupSection receives the State holders themselves, not their current values.
            lazyColumn.item(
                content = {
                    CoachGroupSection(
                        coachGroup, relation, teamId, teamType, teamInfo
                    )(this)
                }
            )
            // This closing spacer keeps the sort and filter bar from sitting directly under the
            // coach card.
            lazyColumn.item { Spacer(modifier = Modifier.height(8.dp)) }
        }

        // This item is emitted unconditionally, so it appears even when every member list is
        // empty.
        lazyColumn.item(
            content = {
                SortFilterBarItem(viewModel)(this)
            }
        )

        // 正式球员列表
        if (sortedFormalPlayers.value.isNotEmpty()) {
            // The same single snapshot rule applies here. With 3 formal players, items() asks only
            // for indices 0, 1 and 2, so list[index] in the key, type and row lambdas stays in
            // range. FormalPlayerRow also gets the sortedFormalPlayers and applyPlayers holders
            // besides this snapshot.
            val list = sortedFormalPlayers.value
            // Each row reads its member by index from list, so the count passed here must stay
            // list.size.
            lazyColumn.items(
                list.size,
                FormalPlayerIndexKey(
                    FormalPlayerKey, list
                ),
                FormalPlayerIndexContentType(
                    FormalPlayerContentType, list
                ),
                { index ->
                    FormalPlayerRow(
                        list, sortedFormalPlayers, teamId, viewModel, relation, teamType, teamInfo,
                        canEdit, applyPlayers
                    )(this, index)
                }
            )
        } else {
            // Keeps an 8dp gap below the header row when there are no formal players, so the
            // temporary section does not sit directly under it.
            lazyColumn.item { Spacer(modifier = Modifier.height(8.dp)) }
        }

        // 临时球员列表
        if (sortedTempPlayers.value.isNotEmpty()) {
            // The temporary section gets its own 8dp gap and a Divider before its rows; both are
            // added only when temporary players exist, so an empty section leaves no stray line.
            lazyColumn.item { Spacer(modifier = Modifier.height(8.dp)) }
            // Divider() uses its default color and thickness, so this line is thinner than the 8dp
            // section bands.
            lazyColumn.item { Divider() }
            // This snapshot feeds the count, key, content type and row. Keys come from
            // TemporaryPlayerKey, so a member with a null id still gets a key tied to that object.
            val list = sortedTempPlayers.value
            // Of the row classes here, only TemporaryPlayerRow receives the three invite holders,
            // so an invite starts from a temporary player's row.
            lazyColumn.items(
                list.size,
                TemporaryPlayerIndexKey(
                    TemporaryPlayerKey, list
                ),
                TemporaryPlayerIndexContentType(
                    TemporaryPlayerContentType, list
                ),
                { index ->
                    TemporaryPlayerRow(
                        list, sortedTempPlayers, teamId, currentInvitePlayer, showInviteSearch,
                        showInviteSheet, viewModel, relation, canEdit
                    )(this, index)
                }
            )
        }
    }
}
