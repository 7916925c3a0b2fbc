/*
 * Sends an accept-status update of -1 for the given game and away team, shows a toast for the
 * server's outcome or for an exception, and then reloads the match detail for that game and team.
 */
package cn.solnoto.banma.viewmodel

import cn.solnoto.banma.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import util.ToastUtil

internal class MatchDetailViewModelDoAwayRejectActionClosure(
    private val gameId: String,
    private val awayTeamId: String,
    private val viewModel: MatchDetailViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val resp = RetrofitClient.matchApi.updateBMPKAcceptStatus(gameId, awayTeamId, -1)
            if (resp.code == 200) {
                ToastUtil.show("已拒绝约战")
            } else {
                ToastUtil.show("拒绝失败：${resp.messages.error?.message}")
            }
            // The reload runs for a 200 and a non-200 reply alike, so the screen shows whatever
            // state the server now holds.
            viewModel.fetchMatchDetail(gameId, awayTeamId)
        } catch (e: Exception) {
            ToastUtil.show("操作失败：${e.message.orEmpty()}")
            // A thrown request still triggers the same reload, after the error toast.
            viewModel.fetchMatchDetail(gameId, awayTeamId)
        }
    }
}
