/*
 * Deletes a player from a team through the match API and reports the result through the supplied
 * callbacks. The request runs on the caller's dispatcher, while every callback and toast runs on
 * the main dispatcher. Exceptions are turned into a readable message instead of propagating.
 */
package cn.solnoto.banma.ui.usercard

import util.ToastUtil
import cn.solnoto.banma.network.RetrofitClient
import java.net.ConnectException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

internal class TeamUserCardViewModelDeleteBMPlayerClosure(
    private val playerUserId: String,
    private val teamId: String,
    private val onSuccess: () -> Unit,
    private val onError: (String) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = RetrofitClient.matchApi.deleteBMPlayer(playerUserId, teamId)
            // A response that is not ok reaches only onError with its code, and no toast is shown
            // on that path.
            withContext(Dispatchers.Main) {
                if (response.isOk()) {
                    onSuccess()
                    ToastUtil.show("删除成功")
                } else {
                    onError("删除失败：${response.code}")
                }
            }
        } catch (e: Exception) {
            val errorMessage = when (e) {
                is HttpException -> "网络错误：${e.code()} ${e.message()}"
                is ConnectException -> "连接失败，请检查网络"
                else -> "删除失败：${e.message ?: "未知错误"}"
            }
            withContext(Dispatchers.Main) {
                onError(errorMessage)
                ToastUtil.show(errorMessage)
            }
        }
    }
}
