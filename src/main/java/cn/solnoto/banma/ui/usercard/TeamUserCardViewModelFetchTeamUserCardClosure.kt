/*
 * Loads a team member's card and writes the result straight into the view model's UI state and
 * current-card holders. The assignments happen on whichever dispatcher runs the closure, and every
 * failure ends as an Error state rather than an exception.
 */
package cn.solnoto.banma.ui.usercard

import cn.solnoto.banma.network.RetrofitClient
import java.net.ConnectException
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException

/**
 * 拉取名片数据并更新页面状态
 */
internal class TeamUserCardViewModelFetchTeamUserCardClosure(
    private val teamId: String,
    private val userId: String,
    private val viewModel: TeamUserCardViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = RetrofitClient.teamUserApi.getTeamUserCard(teamId, userId)
            // Only code 200 counts as success. Any other code gives an Error state and leaves the
            // current card as it was.
            if (response.code == 200) {
                val dataWrapper = response.messages.data
                viewModel._uiState.value = TeamUserCardViewModel.UiState.Success(dataWrapper)
                // 同步更新名片数据
                viewModel._currentUserCard.value = dataWrapper.userCard
            } else {
                viewModel._uiState.value = TeamUserCardViewModel.UiState.Error("接口返回错误：${response.code}")
            }
        } catch (e: Exception) {
            val errorMsg = when (e) {
                is HttpException -> "网络错误：${e.code()} ${e.message()}"
                is ConnectException -> "连接失败，请检查网络"
                else -> "请求失败：${e.message ?: "未知错误"}"
            }
            viewModel._uiState.value = TeamUserCardViewModel.UiState.Error(errorMsg)
        }
    }
}
