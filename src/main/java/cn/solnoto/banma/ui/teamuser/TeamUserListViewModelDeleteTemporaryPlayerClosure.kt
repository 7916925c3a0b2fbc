/*
 * Deletes a temporary player by its temporary id and the team id, then reloads the team list after
 * a short pause if the request succeeds. A rejected request and an exception both end in a toast,
 * and neither triggers a reload.
 */
package cn.solnoto.banma.ui.teamuser

import util.ToastUtil
import cn.solnoto.banma.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** 删除临时球员 */
internal class TeamUserListViewModelDeleteTemporaryPlayerClosure(
    private val temporaryId: String,
    private val teamId: String,
    private val viewModel: TeamUserListViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = RetrofitClient.matchApi.deleteTemporaryTeamUser(temporaryId, teamId)
            if (response.isOk()) {
                // The 50 ms pause runs only on the success path, just before the reload is
                // requested.
                delay(50)
                viewModel.fetchTeamUserList(teamId)
            } else {
                ToastUtil.showToast("删除临时球员失败")
            }
        } catch (e: Exception) {
            ToastUtil.showToast("删除临时球员失败：${e.message ?: "网络异常"}")
        }
    }
}
