/*
 * Accepts or rejects one pending join request for a team, choosing the endpoint from the accept
 * flag. If the response code is 200, it reloads the roster so the lists reflect the decision.
 * Every other outcome, including a thrown exception, shows the same retry toast and does not
 * reload.
 */
package cn.solnoto.banma.ui.teamuser

import util.ToastUtil
import cn.solnoto.banma.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope

/** 同意或拒绝加入申请 */
internal class TeamUserListViewModelUpdateApplyPlayerClosure(
    private val accept: Boolean,
    private val playerUserId: String,
    private val teamId: String,
    private val viewModel: TeamUserListViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response =
                if (accept)
                    // Both endpoints take the same user id and team id, so only the flag decides
                    // which action is sent.
                    RetrofitClient.contentApi.acceptTeamApply(playerUserId, teamId)
                else
                    RetrofitClient.contentApi.rejectTeamApply(playerUserId, teamId)

            if (response.code == 200) {
                // 接受/拒绝处理后重新加载
                viewModel.fetchTeamUserList(teamId)
            } else {
                ToastUtil.showToast("操作失败,请重试")
            }

        } catch (e: Exception) {
            ToastUtil.showToast("操作失败,请重试")
        }
    }
}
