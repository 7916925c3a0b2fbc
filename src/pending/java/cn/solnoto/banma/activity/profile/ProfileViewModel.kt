package cn.solnoto.banma.activity.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import util.ToastUtil
import cn.solnoto.banma.network.RetrofitClient
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ProfileViewModel : ViewModel() {

    /**
     * The state starts as Loading, so the updates below do nothing until a Success state is set.
     */
    private val _profileUiState = MutableStateFlow<ProfileUiState>(ProfileUiState.Loading)
    val profileUiState: StateFlow<ProfileUiState> = _profileUiState.asStateFlow()

    /**
     * With no replay buffer, messages emitted while nothing is collecting are dropped.
     */
    private val _toastMessage = MutableSharedFlow<String?>()
    val toastMessage: SharedFlow<String?> = _toastMessage.asSharedFlow()

    fun toggleFollowStatus(isCurrentlyFollowed: Boolean, targetUserId: String) {
        viewModelScope.launch {
            try {
                val response = if (isCurrentlyFollowed) {
                    RetrofitClient.contentApi.cancelFollow(targetUserId = targetUserId)
                } else {
                    RetrofitClient.contentApi.addFollow(targetUserId = targetUserId)
                }

                // Both the HTTP-level code and the payload's success flag must hold before local
                // state is changed.
                if (response.code == 200 && response.messages.data.success) {
                    val currentState = _profileUiState.value
                    // The server change stands even if the profile is not loaded yet; in that case
                    // the local state is left as it is.
                    if (currentState is ProfileUiState.Success) {
                        // The new value is the opposite of the old one: cancelling gives 0 and
                        // following gives 1.
                        val newFollowStatus = if (isCurrentlyFollowed) 0 else 1
                        val updatedUser = currentState.profileUser.copy(followStatus = newFollowStatus)
                        _profileUiState.value = ProfileUiState.Success(updatedUser)
                    }
                } else {
                    val errorMessage = "操作失败，请重试"
                    ToastUtil.show(errorMessage)
                }
            } catch (e: Exception) {
                ToastUtil.show("操作失败，请重试")
            }
        }
    }
    fun updateApplyPlayer(accept: Boolean, playerUserId: String, teamId: String) {
        viewModelScope.launch {
            try {
                val response = if (accept) {
                    RetrofitClient.contentApi.acceptTeamApply(targetUserId = playerUserId, teamId = teamId)
                } else {
                    RetrofitClient.contentApi.rejectTeamApply(targetUserId = playerUserId, teamId = teamId)
                }

                // Only the response code is checked here before reloading the applicant's info.
                if (response.code == 200) {
                    fetchUserInfo(playerUserId)
                } else {
                    ToastUtil.showToast("操作失败,请重试")
                }
            } catch (e: Exception) {
                ToastUtil.showToast("操作失败,请重试")
            }
        }
    }

    suspend fun updateUserRemarkName(targetUserId: String, newRemarkName: String): Boolean {
        // This suspends the caller until the request ends, so the result can be returned directly
        // instead of launched.
        return coroutineScope {
            try {
                val response = RetrofitClient.contentApi.updateUserRemark(targetUserId, newRemarkName)
                if (response.code == 200 && response.messages.data.success) {
                    val currentState = _profileUiState.value
                    if (currentState is ProfileUiState.Success) {
                        val updatedUser = currentState.profileUser.copy(remarkName = newRemarkName)
                        _profileUiState.value = ProfileUiState.Success(updatedUser)
                    }
                    // True is returned after server success even when the state was not Success
                    // and nothing was updated locally.
                    true
                } else {
                    ToastUtil.show("操作失败，请重试")
                    false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.show("操作失败，请重试")
                false
            }
        }
    }
}
