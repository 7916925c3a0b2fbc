/*
 * Loads one user's profile and publishes it through a StateFlow of ProfileUiState, which starts at
 * Loading. fetchUserInfo sets Loading, then sets Success with a ProfileUser built from the chat
 * API response, or sets Error. Follow, remark and blacklist actions call the content or match API
 * and, once the server confirms, patch a copy of the current Success user instead of refetching.
 * Team apply, invite and cancel actions call fetchUserInfo again instead. Most failures show a
 * toast, while fetchUserInfo reports failure through the Error state.
 */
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
     * Only this class writes the backing flow, and readers get the read-only view below; the
     * screen stays in Loading until the first fetchUserInfo finishes.
     */
    private val _profileUiState = MutableStateFlow<ProfileUiState>(ProfileUiState.Loading)
    val profileUiState: StateFlow<ProfileUiState> = _profileUiState.asStateFlow()

    /**
     * Built with no replay, so a value emitted while nobody is collecting is not delivered to a
     * later collector.
     */
    private val _toastMessage = MutableSharedFlow<String?>()
    val toastMessage: SharedFlow<String?> = _toastMessage.asSharedFlow()

    /**
     * Picks cancelFollow when the user is currently followed and addFollow otherwise, so the flag
     * describes the state before the tap. An overload with the parameters in the opposite order
     * exists further down, and Kotlin chooses between them by argument types, so argument order
     * decides which version runs.
     */
    fun toggleFollowStatus(isCurrentlyFollowed: Boolean, targetUserId: String) {
        viewModelScope.launch {
            try {
                val response = if (isCurrentlyFollowed) {
                    RetrofitClient.contentApi.cancelFollow(userIds = targetUserId)
                } else {
                    RetrofitClient.contentApi.addFollow(userIds = targetUserId)
                }

                // A 200 code alone is not taken as success; the server's own success flag must
                // also be true before the local state changes.
                if (response.code == 200 && response.messages.data.success) {
                    val currentState = _profileUiState.value
                    if (currentState is ProfileUiState.Success) {
                        // For example, isCurrentlyFollowed = true calls cancelFollow and stores
                        // focus 0, while false calls addFollow and stores focus 1.
                        val newFollowStatus = if (isCurrentlyFollowed) 0 else 1
                        val updatedUser = currentState.profileUser.copy(focus = newFollowStatus)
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
    /**
     * Accepts or rejects a player's team application. Only the response code is checked here, with
     * no success flag. On 200 it reloads playerUserId's profile, which moves the state through
     * Loading to that player's data.
     */
    fun updateApplyPlayer(accept: Boolean, playerUserId: String, teamId: String) {
        viewModelScope.launch {
            try {
                val response = if (accept) {
                    RetrofitClient.contentApi.acceptTeamApply(playerUserId = playerUserId, teamId = teamId)
                } else {
                    RetrofitClient.contentApi.rejectTeamApply(playerUserId = playerUserId, teamId = teamId)
                }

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

    /**
     * Suspends the caller until the server answers and returns true only when both the code and
     * the success flag pass. coroutineScope makes the value of the try expression the return
     * value. For example, code 200 with success false shows a toast and returns false.
     */
    suspend fun updateUserRemarkName(targetUserId: String, newRemarkName: String): Boolean {
        return coroutineScope {
            try {
                val response = RetrofitClient.contentApi.updateUserRemark(targetUserId, newRemarkName)
                if (response.code == 200 && response.messages.data.success) {
                    val currentState = _profileUiState.value
                    if (currentState is ProfileUiState.Success) {
                        val updatedUser = currentState.profileUser.copy(remarkName = newRemarkName)
                        _profileUiState.value = ProfileUiState.Success(updatedUser)
                    }
                    // Returns true even when the state is not Success; in that case the server
                    // holds the new remark but the local state is left unchanged.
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

    /**
     * targetId may be null and is passed to getUserInfo unchanged.
     */
    fun fetchUserInfo(targetId: String?) {
        viewModelScope.launch {
            try {
                // Setting Loading first hides the previous Success while the request runs. Until
                // the request completes, the patching methods find no Success and skip their local
                // update.
                _profileUiState.value = ProfileUiState.Loading
                val response = RetrofitClient.chatApi.getUserInfo(targetId)
                
                if (response.code == 200) {
                    // Null application, invite and inviteTeams lists become empty lists, so
                    // ProfileUser never holds null there. Profile fields come from the nested user
                    // object, while remarkName and the counters come from the top level of data.
                    val data = response.messages.data
                    _profileUiState.value = ProfileUiState.Success(
                        ProfileUser(
                            black = data.black,
                            focus = data.focus,
                            follow = data.follow,
                            gameCount = data.gameCount,
                            matchCount = data.matchCount,
                            newMsg = data.newMsg,
                            ratingCount = data.ratingCount,
                            teamCount = data.teamCount,
                            applies = data.applies?.map { ProfileTeam(it.id, it.name, it.badge, it.status) } ?: emptyList(),
                            invites = data.invites?.map { ProfileTeam(it.id, it.name, it.badge, it.status) } ?: emptyList(),
                            inviteTeams = data.inviteTeams?.map { ProfileTeam(it.id, it.name, it.badge, it.status) } ?: emptyList(),
                            avatar = data.user.avatar,
                            createDate = data.user.createDate,
                            gender = data.user.gender,
                            id = data.user.id,
                            location = data.user.location,
                            nickName = data.user.nickName,
                            remarkName = data.remarkName
                        )
                    )
                } else {
                    // The failing code is appended to the message; for example, a response code of
                    // 500 yields a message ending in 500.
                    _profileUiState.value = ProfileUiState.Error("获取失败：${response.code}")
                }
            } catch (e: Exception) {
                // localizedMessage can be null, and in that case the fixed fallback text is shown
                // after the prefix.
                _profileUiState.value = ProfileUiState.Error("网络错误：${e.localizedMessage ?: "未知错误"}")
            }
        }
    }
    
    /**
     * Same server calls and local patch as the version above, but this one also shows a success
     * toast. That toast appears only when the state was Success and the patch was applied.
     */
    fun toggleFollowStatus(targetUserId: String, isFollowed: Boolean) {
        viewModelScope.launch {
            if (isFollowed) {
                // 取消关注
                try {
                    // Passes the id positionally, with no named argument as in the other overload.
                    val response = RetrofitClient.contentApi.cancelFollow(targetUserId)
                    if (response.code == 200 && response.messages.data.success) {
                        // 更新UI状态
                        val currentState = _profileUiState.value
                        if (currentState is ProfileUiState.Success) {
                            // Patches the cached user in place instead of refetching, so the
                            // screen updates without a Loading flash; focus (whether I follow the
                            // user, what the button shows) is set to 0 here and 1 when following.
                            val updatedUser = currentState.profileUser.copy(focus = 0)
                            _profileUiState.value = ProfileUiState.Success(updatedUser)
                            ToastUtil.showToast("取消关注成功")
                        }
                    } else {
                        ToastUtil.showToast("操作失败，请重试")
                    }
                } catch (e: Exception) {
                    ToastUtil.showToast("操作失败，请重试")
                }
            } else {
                try {
                    val response = RetrofitClient.contentApi.addFollow(targetUserId)
                    if (response.code == 200 && response.messages.data.success) {
                        val currentState = _profileUiState.value
                        if (currentState is ProfileUiState.Success) {
                            val updatedUser = currentState.profileUser.copy(focus = 1)
                            _profileUiState.value = ProfileUiState.Success(updatedUser)
                            ToastUtil.showToast("关注成功")
                        }
                    } else {
                        ToastUtil.showToast("操作失败，请重试")
                    }
                } catch (e: Exception) {
                    ToastUtil.showToast("操作失败，请重试")
                }
            }
        }
    }

    /**
     * Success here is judged by isOk() and not by comparing the code. A sent invite refreshes the
     * target's profile so that invite state shown from the server is current.
     */
    fun sendTeamInvite(targetUserId: String, teamId: String) {
        viewModelScope.launch {
            try {
                val response = RetrofitClient.matchApi.sendTeamInvite(
                    playerUserId = targetUserId,
                    teamId = teamId
                )

                if (response.isOk()) {
                    // 邀请成功,显示成功提示
                    ToastUtil.showLongToast("邀请已发送")
                    // 刷新用户信息以更新邀请状态
                    fetchUserInfo(targetUserId)
                } else {
                    ToastUtil.showLongToast("邀请失败，请重试")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showLongToast("网络错误，邀请失败")
            }
        }
    }
    
    /**
     * One endpoint handles both directions, and the relate value chooses which one. The callback
     * and the success toast come after the local patch, inside the Success branch.
     */
    fun toggleBlacklist(targetUserId: String, isAddBlack: Boolean, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            try {
                // For example, isAddBlack = true sends relate -1 and stores black = -1, while
                // false sends 0 and stores 0, so the local value mirrors what was sent.
                val blackValue = if (isAddBlack) -1 else 0
                
                val response = RetrofitClient.matchApi.addMyBlackUser(
                    userId = targetUserId,
                    relate = blackValue
                )
                
                if (response.isOk()) {
                    // 更新UI状态中的black值
                    val currentState = _profileUiState.value
                    if (currentState is ProfileUiState.Success) {
                        val updatedUser = currentState.profileUser.copy(black = blackValue)
                        _profileUiState.value = ProfileUiState.Success(updatedUser)
                        
                        // 显示成功消息
                        ToastUtil.showLongToast(if (isAddBlack) "已加入黑名单" else "已移出黑名单")
                        onResult(true)
                    }
                } else {
                    // 显示错误信息
                    ToastUtil.showLongToast("操作失败，请重试")
                    onResult(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showLongToast("网络错误，操作失败")
                onResult(false)
            }
        }
    }

    /**
     * Leaves the profile state untouched and hands the follow-up work to the caller through
     * onSuccess. onSuccess runs only when the code is 200 and the success flag is true; on failure
     * the caller hears nothing except the toast.
     */
    fun addFollow(targetUserId: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            try {
                val response = RetrofitClient.contentApi.addFollow(targetUserId)
                if (response.code == 200 && response.messages.data.success) {
                    ToastUtil.showToast("关注成功")
                    onSuccess()
                } else {
                    ToastUtil.showToast("操作失败，请重试")
                }
            } catch (e: Exception) {
                ToastUtil.showToast("操作失败，请重试")
            }
        }
    }

    /**
     * Overload of the apply handler above, with isApply last; true accepts and false rejects.
     * Unlike the other version, its failure toast includes the response code.
     */
    fun updateApplyPlayer(playerUserId: String, teamId: String, isApply: Boolean) {
        viewModelScope.launch {
            try {
                val response =
                    if (isApply) RetrofitClient.contentApi.acceptTeamApply(playerUserId, teamId) else RetrofitClient.contentApi.rejectTeamApply(playerUserId, teamId)
                if (response.code == 200) {
                    // 刷新用户信息以更新状态
                    fetchUserInfo(playerUserId)
                } else {
                    ToastUtil.showLongToast("操作失败:${response.code}")
                }
            } catch (e: Exception) {
                ToastUtil.showLongToast("操作失败,请重试")
            }
        }
    }

    /**
     * Withdraws a pending team invite for the player. If isOk() passes, it reloads that player's
     * profile so the invite disappears from the refreshed data.
     */
    fun cancelUserInvite(playerUserId: String, teamId: String) {
        viewModelScope.launch {
            try {
                val response = RetrofitClient.matchApi.cancelUserInvite(playerUserId, teamId)
                if (response.isOk()) {
                    // 刷新用户信息以更新状态
                    fetchUserInfo(playerUserId)
                } else {
                    ToastUtil.showLongToast("操作失败,请重试")
                }
            } catch (e: Exception) {
                ToastUtil.showLongToast("操作失败,请重试")
            }
        }
    }
}
