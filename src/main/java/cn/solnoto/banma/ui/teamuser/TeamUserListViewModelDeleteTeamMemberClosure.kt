/*
 * Removes one member from a team through the match API, passing the member's id together with the
 * team id. When the server reports success, it asks the view model to reload the roster. A
 * rejected request or a thrown exception only shows a toast and leaves the displayed lists as they
 * were.
 */
package cn.solnoto.banma.ui.teamuser

import util.ToastUtil
import cn.solnoto.banma.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope

/** 删除球员 */
internal class TeamUserListViewModelDeleteTeamMemberClosure(
    private val player: DisplayTeamMember,
    private val teamId: String,
    private val viewModel: TeamUserListViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response =
                RetrofitClient.matchApi.deleteTeamUser(player.id, teamId)
            if (response.isOk()) {
                // 刷新列表
                viewModel.fetchTeamUserList(teamId)
            } else {
                ToastUtil.showToast("删除队员失败")
            }
        } catch (e: Exception) {
            // A null exception message falls back to a fixed network-error text.
            ToastUtil.showToast("删除队员异常：${e.message ?: "网络错误"}")
        }
    }
}
