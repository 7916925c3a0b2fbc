package cn.solnoto.banma.viewmodel

import app.util.AccountManager
import cn.solnoto.banma.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope

internal class MatchDetailViewModelSkipInsuranceClosure(
    private val gameId: String?,
    private val skip: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!AccountManager.getInstance().isLoggedIn()) return
        try {
            RetrofitClient.gameMasterApi.skipInsurance(gameId, skip)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
