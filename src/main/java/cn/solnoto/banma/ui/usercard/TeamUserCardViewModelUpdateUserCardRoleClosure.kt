/*
 * Sends one team member's role update request built from the four stored strings, then passes the
 * response to a handler on the main dispatcher. The instance is itself the suspend block, so a
 * caller launches it in a coroutine scope.
 */
package cn.solnoto.banma.ui.usercard

import cn.solnoto.banma.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.ToastUtil

// 提交职务移交请求，成功后在主线程处理返回结果
internal class TeamUserCardViewModelUpdateUserCardRoleClosure(
    private val userId: String,
    private val status: String,
    private val teamId: String,
    private val targetRole: String,
    private val viewModel: TeamUserCardViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = RetrofitClient.matchApi.updateTeamUserRole(userId, status, teamId, targetRole)
            // The response and ids are handed to
            // UpdateUserCardRoleResponseHandler, which runs on Dispatchers.Main.
            withContext(
                Dispatchers.Main,
                UpdateUserCardRoleResponseHandler(response, viewModel, teamId, userId)
            )
        } catch (e: Exception) {
            // Catches failures from both the request and the main-thread handler; a null exception
            // message falls back to the default text.
            ToastUtil.show("移交失败：${e.message ?: "未知错误"}")
        }
    }
}
