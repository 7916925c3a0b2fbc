/*
 * Saves edits to a team member's card, choosing one of two update requests by whether the card is
 * the caller's own. Inputs pass through TeamUserCardParamHelper first. Success calls onSuccess and
 * fires a team-list refresh event, and a failed response passes the server's error message to
 * onError. Exceptions from the request are not caught here.
 */
package cn.solnoto.banma.ui.usercard

import androidx.lifecycle.viewModelScope
import cn.solnoto.banma.event.EventBus
import cn.solnoto.banma.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TeamUserCardViewModelUpdateTeamUserCardInternalClosure(
    private val number: String?,
    private val position: String?,
    private val remarkName: String?,
    private val tagIds: String?,
    private val role: String?,
    private val ownFlag: Boolean,
    private val teamId: String,
    private val targetUserId: String,
    private val onSuccess: () -> Unit,
    private val viewModel: TeamUserCardViewModel,
    private val onError: (String) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val processedNumber =
            TeamUserCardParamHelper.emptyToPipe(number)
        val processedPosition =
            TeamUserCardParamHelper.formatPosition(position)
        val processedRemarkName =
            TeamUserCardParamHelper.emptyToPipe(remarkName)
        val processedTagIds = TeamUserCardParamHelper.emptyToPipe(tagIds)
        // Status comes from the role but is only sent on the other-member path, and a null role is
        // sent as an empty string on both paths.
        val status = TeamUserCardParamHelper.getStatusByRole(role)
        val response = if (!ownFlag) {
            RetrofitClient.matchApi
                .updateOtherTeamUserCard(
                    teamId, targetUserId, status, role ?: "", processedNumber,
                    processedPosition, processedRemarkName, processedTagIds
                )
        } else {
            RetrofitClient.matchApi.updateMyTeamUserCard(
                teamId, role ?: "", processedRemarkName, processedNumber,
                processedPosition, processedRemarkName, processedTagIds
            )
        }
        if (response.isOk()) {
            onSuccess()
            // 通知球队列表刷新
            viewModel.viewModelScope.launch {
                EventBus.sendEvent(EventBus.Event.RefreshTeamList(teamId))
            }
        } else {
            val errorMessage = response.messages.error.message
            onError(errorMessage)
        }
    }
}
