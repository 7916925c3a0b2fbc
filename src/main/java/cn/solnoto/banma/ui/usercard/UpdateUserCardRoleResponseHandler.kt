/*
 * A suspend handler for the reply to a rights transfer; it is built with the reply and the ids,
 * then run in a coroutine scope. An ok reply shows a success toast and reloads this card; any
 * other reply shows a toast that includes the code.
 */
package cn.solnoto.banma.ui.usercard

import util.ToastUtil
import cn.solnoto.bmbase.model.BMBaseResponse
import kotlinx.coroutines.CoroutineScope

internal class UpdateUserCardRoleResponseHandler(
    private val response: BMBaseResponse,
    private val viewModel: TeamUserCardViewModel,
    private val teamId: String,
    private val userId: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * Acts on a response that has already arrived; on success it reloads the card so the new role
     * shows.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (response.isOk()) {
            ToastUtil.show("权限移交成功")
            // The reload goes through the view model, which replaces uiState and redraws the card.
            viewModel.fetchTeamUserCard(teamId, userId)
        } else {
            ToastUtil.show("权限移交失败：${response.code}")
        }
    }
}
