package cn.solnoto.banma.viewmodel

import util.ToastUtil
import cn.solnoto.banma.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope

internal class MatchDetailViewModelUpdateGameInviteStatusClosure(
    private val teamId: String?,
    private val gameId: String?,
    private val viewModel: MatchDetailViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(viewModel) {
            try {
                // inviteStatus = -1 表示拒绝
                val response = RetrofitClient.matchApi.updateGameInviteStatus(teamId, gameId, -1)
                if (response.code == 200) {
                    // 成功后重新请求详情
                    fetchMatchDetail(gameId, teamId)
                    _updateInviteStatus.value = true
                    ToastUtil.show("已拒绝约战")
                } else {
                    ToastUtil.show("操作失败：${response.messages.error?.message}")
                    _updateInviteStatus.value = false
                    fetchMatchDetail(gameId, teamId)
                }
            } catch (e: Exception) {
                ToastUtil.show("操作失败：${e.message}")
                _updateInviteStatus.value = false
                fetchMatchDetail(gameId, teamId)
            }
        }
    }
}
