/*
 * Sends the away side's rescue reply for a game, with 1 when isNormal is true and 0 when false. It
 * toasts only on a non-200 code or an exception, and always reloads the match detail afterwards.
 */
package cn.solnoto.banma.viewmodel

import cn.solnoto.banma.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import util.ToastUtil

internal class MatchDetailViewModelDoAwayRescueActionClosure(
    private val isNormal: Boolean,
    private val gameId: String?,
    private val awayTeamId: String?,
    private val viewModel: MatchDetailViewModel,
    private val teamId: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val resp = RetrofitClient.matchApi.awayRescueBMGameInvite(gameId, awayTeamId, if (isNormal) 1 else 0)
            if (resp.code != 200) ToastUtil.show("操作失败：${resp.messages.error?.message}")
            // The reload is keyed by teamId, not by awayTeamId, on both the success and failure
            // paths.
            viewModel.fetchMatchDetail(gameId, teamId)
        } catch (e: Exception) {
            ToastUtil.show("操作失败：${e.message.orEmpty()}")
            viewModel.fetchMatchDetail(gameId, teamId)
        }
    }
}
