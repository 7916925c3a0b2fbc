/*
 * Runs the role-change request for TeamUserListViewModel.updateUserRole. On success it updates
 * that view model's flows and reloads the member list; failures and exceptions only show a toast.
 */
package cn.solnoto.banma.ui.teamuser

import cn.solnoto.banma.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import util.ToastUtil

internal class TeamUserListViewModelUpdateUserRoleClosure(
    private val userId: String,
    private val status: String,
    private val teamId: String,
    private val targetRole: String,
    private val viewModel: TeamUserListViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = RetrofitClient.matchApi.updateTeamUserRole(userId, status, teamId, targetRole)
            if (response.isOk()) {
                // Handing over the captain role also changes the current user's relation and edit rights
                if (targetRole == "队长") {
                    viewModel._relation.value = 71
                    viewModel._canEdit.value = false
                }
                // Reloading resets uiState to Loading and launches a new fetch for the same team.
                viewModel.fetchTeamUserList(teamId)
            } else {
                ToastUtil.show("角色更新失败")
            }
        } catch (e: Exception) {
            // Uses the exception message when present, otherwise a fixed fallback text.
            ToastUtil.show("角色更新异常：" + (e.message ?: "网络错误"))
        }
    }
}
