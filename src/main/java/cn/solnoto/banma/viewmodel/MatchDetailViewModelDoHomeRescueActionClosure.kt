/*
 * Sends the home side's rescue decision for a game, with 0 when isCancel is true and 1 when false.
 * It shows a toast for success, failure or exception, and then reloads the match detail for the
 * home team.
 */
package cn.solnoto.banma.viewmodel

import cn.solnoto.banma.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import util.ToastUtil

internal class MatchDetailViewModelDoHomeRescueActionClosure(
    private val isCancel: Boolean,
    private val gameId: String?,
    private val homeTeamId: String?,
    private val viewModel: MatchDetailViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val resp = RetrofitClient.matchApi.rescueBMGameInvite(gameId, homeTeamId, if (isCancel) 0 else 1)
            if (resp.code == 200) {
                // A 200 reply picks its toast text from isCancel, so a cancellation and a
                // confirmation report differently.
                ToastUtil.show(if (isCancel) "活动取消成功" else "已确认正常进行")
            } else {
                ToastUtil.show("操作失败：${resp.messages.error?.message}")
            }
            // The reload runs whether or not the code was 200.
            viewModel.fetchMatchDetail(gameId, homeTeamId)
        } catch (e: Exception) {
            ToastUtil.show("操作失败：${e.message.orEmpty()}")
            viewModel.fetchMatchDetail(gameId, homeTeamId)
        }
    }
}
