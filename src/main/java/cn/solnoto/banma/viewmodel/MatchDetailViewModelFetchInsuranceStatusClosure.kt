/*
 * Loads a game's insurance status and publishes it into the view model's _insuranceStatus. The
 * value is reset to null when the reply code isn't 200 or the request throws, and a thrown request
 * also shows a toast.
 */
package cn.solnoto.banma.viewmodel

import cn.solnoto.banma.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.ToastUtil

internal class MatchDetailViewModelFetchInsuranceStatusClosure(
    private val gameId: String?,
    private val viewModel: MatchDetailViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val resp = RetrofitClient.gameMasterApi.getInsuranceStatus(gameId)
            // Only the assignment is moved to Dispatchers.Main. The network call before it runs on
            // whichever dispatcher the calling coroutine uses.
            withContext(Dispatchers.Main) {
                if (resp.code == 200) {
                    viewModel._insuranceStatus.value = resp.messages.data
                } else {
                    viewModel._insuranceStatus.value = null
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                // Clearing to null here means a status left from an earlier load is not shown
                // after a failed request.
                viewModel._insuranceStatus.value = null
                ToastUtil.show("保险状态加载失败")
            }
        }
    }
}
