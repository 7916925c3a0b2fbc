/*
 * Confirm button of the delete-member dialog. A click closes the dialog, logs the roster_delete
 * event and asks the view model to remove the member. On success a team-list refresh is broadcast
 * and the screen is left; on failure the message from the view model is shown as a toast.
 */
package cn.solnoto.banma.ui.usercard

import android.content.Context
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import cn.solnoto.banma.event.EventBus
import com.tendcloud.tenddata.TalkingDataSDK
import kotlinx.coroutines.launch
import util.ToastUtil

/**
 * TeamUserCardScreen builds a new instance inside the confirm slot on each composition, passing
 * its own flag, view model, ids and back callback.
 */
internal class TeamUserCardDeleteConfirmButton(
    private val showDeleteDialog: MutableState<Boolean>,
    private val context: Context,
    private val viewModel: TeamUserCardViewModel,
    private val teamId: String,
    private val userId: String,
    private val onBack: () -> Unit,
) : @Composable () -> Unit {
    /**
     * The click lambda captures teamId and userId as they were when this instance was built.
     */
    @Composable
    override fun invoke() {
        // The dialog closes and the analytics event is sent before the delete request, so both
        // happen whether or not the request succeeds.
        TextButton(
            onClick = {
                showDeleteDialog.value = false
                TalkingDataSDK.onEvent(context, "roster_delete", null)
                viewModel.deleteBMPlayer(
                    teamId,
                    userId,
                    {
                        // The refresh event goes out on the view model's scope, so it is not tied
                        // to this composition, which leaves when onBack runs.
                        viewModel.viewModelScope.launch {
                            // Sends the refresh event keyed by this teamId, so listeners for that
                            // team's list are told the member is gone.
                            EventBus.sendEvent(EventBus.Event.RefreshTeamList(teamId))
                        }
                        // Navigates back right after launching the event, without waiting for it
                        // to be delivered.
                        onBack()
                    },
                    { errorMsg -> ToastUtil.showToast(errorMsg) }
                )
            },
            content = TeamUserCardScreenContents.deleteConfirmLabel
        )
    }
}
