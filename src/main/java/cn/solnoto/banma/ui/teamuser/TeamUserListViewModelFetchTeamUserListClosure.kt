/*
 * Loads a team's roster and turns the server payload into the view model's observable state.
 * Applicants, staff, formal players and temporaries are each mapped field by field into
 * DisplayTeamMember. Formal players are then sorted by jersey number, so "3" comes before "10",
 * while a missing or non-numeric number sorts last and keeps its original order. The team info and
 * catalog are stored next, and the UI state is set to Success. Any code other than 200, or any
 * exception, sets an Error state and shows the same text as an error toast.
 */
package cn.solnoto.banma.ui.teamuser

import util.ToastUtil
import cn.solnoto.banma.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope

/** 获取球员列表 */
internal class TeamUserListViewModelFetchTeamUserListClosure(
    private val teamId: String,
    private val viewModel: TeamUserListViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = RetrofitClient.teamUserApi.getBMTeamUserList(teamId)
            // Only a response code of exactly 200 counts as success. Any other value goes to the
            // Error branch without changing the existing lists.
            if (response.code == 200) {
                val data = response.messages.data

                viewModel._totalCount.value = data.count ?: 0
                // isCaptain is derived by comparing role with a fixed role string, not read from a
                // separate flag. The same mapping is repeated for every group.
                viewModel._applyPlayers.value = data.applyPlayers.map { player ->
                    DisplayTeamMember(
                        id = player.id,
                        nickName = player.nickName,
                        relationTeam = player.relationTeam,
                        role = player.role,
                        mobile = player.mobile,
                        avatar = player.avatar,
                        number = player.number,
                        position = player.position,
                        isCaptain = player.role == "队长",
                        remark = player.remark
                    )
                }
                // When staffs is null the coach group is not reset, so the staff list from an
                // earlier load stays and is included in the total below.
                data.staffs?.let { staffs ->
                    viewModel._coachGroup.value =
                        staffs.map { player ->
                            DisplayTeamMember(
                                id = player.id,
                                nickName = player.nickName,
                                relationTeam = player.relationTeam,
                                role = player.role,
                                mobile = player.mobile,
                                avatar = player.avatar,
                                number = player.number,
                                position = player.position,
                                isCaptain = player.role == "队长",
                                remark = player.remark
                            )
                        }
                }
                //正式球员排序
                viewModel._formalPlayers.value = data.players.map { player ->
                        DisplayTeamMember(
                            id = player.id,
                            nickName = player.nickName,
                            relationTeam = player.relationTeam,
                            role = player.role,
                            mobile = player.mobile,
                            avatar = player.avatar,
                            number = player.number,
                            position = player.position,
                            isCaptain = player.role == "队长",
                            remark = player.remark
                        )
                    }.sortedBy { it.number?.toIntOrNull() ?: Int.MAX_VALUE }
                viewModel._temporaryPlayers.value = data.temporaries.map { player ->
                    DisplayTeamMember(
                        id = player.id,
                        nickName = player.nickName,
                        relationTeam = player.relationTeam,
                        role = player.role,
                        mobile = player.mobile,
                        avatar = player.avatar,
                        number = player.number,
                        position = player.position,
                        isCaptain = player.role == "队长",
                        remark = player.remark
                    )
                }
                viewModel._teamInfo.value = data.team
                // A null catalog becomes an empty string, so this write never stores null.
                viewModel._catalog.value = data.team.catalog ?: ""
                // Success is published before the total is recomputed, so observers can briefly
                // see the count taken from data.count.
                viewModel._uiState.value = TeamUserListViewModel.TeamUserUiState.Success
                // 总人数按 id 去重统计
                val list = viewModel._coachGroup.value + viewModel._formalPlayers.value + viewModel._temporaryPlayers.value
                // The total replaces the server count with the number of distinct ids across
                // staff, formal and temporary players, and applicants are not counted. Example:
                // staff [a], formal [a, b] and temporary [c] give four entries but a total of 3.
                viewModel._totalCount.value = list.distinctBy { it.id }.size
            } else {
                viewModel._uiState.value = TeamUserListViewModel.TeamUserUiState.Error("获取成员列表失败")
                ToastUtil.showError("获取成员列表失败")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Failures during the request or the mapping both land here and show a generic retry
            // message instead of any server text.
            viewModel._uiState.value = TeamUserListViewModel.TeamUserUiState.Error("网络异常，请重试")
            ToastUtil.showError("网络异常，请重试")
        }
    }
}
