/*
 * Holds the state of a team member's card screen and sends edits of that card's fields. The screen
 * state lives in uiState, which starts as Loading, and the loaded card detail lives in
 * currentUserCard. Each edit method checks its input, picks a relation value and goes through
 * updateSingleField. That method rebuilds every editable field from the cached card, overwrites
 * only the targeted one, and hands the full set to updateTeamUserCardInternal, which launches the
 * request. On success the cache is patched and fetchTeamUserCard reloads the card, so edits depend
 * on a card already being cached.
 */
package cn.solnoto.banma.ui.usercard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import util.ToastUtil
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TeamUserCardViewModel : ViewModel() {

    // UI 状态封装
    sealed class UiState {
        object Loading : UiState()
        data class Success(val data: TeamUserCardData) : UiState()
        data class Error(val message: String) : UiState()
    }

    // UI State
    internal val _uiState = MutableStateFlow<UiState>(UiState.Loading)
    /**
     * Read-only view of _uiState, so collectors cannot set the state themselves.
     */
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    // 当前加载的用户卡片详情（用于更新）
    internal val _currentUserCard = MutableStateFlow<UserCardDetail?>(null)
    /**
     * Cached card that updateSingleField reads the current field values from. While it is null, no
     * edit is sent.
     */
    val currentUserCard: StateFlow<UserCardDetail?> = _currentUserCard.asStateFlow()


    /**
     * 1. 更新用户号码
     */
    fun updateUserNumber(teamId: String, userId: String, newNumber: String) {
        if (newNumber.isBlank()) {
            ToastUtil.show("号码不能为空")
            return
        }
        // 获取当前关系 (如果 _uiState 是 Success，取内部 data；否则默认为 71)
        val currentRelation = (_uiState.value as? UiState.Success)?.data?.relationTeam ?: 71

        // The relation comes from the last Success state. While the screen is Loading or in Error,
        // 71 is sent instead.
        updateSingleField(
            teamId, userId, currentRelation,
            targetField = "number",
            newFieldValue = newNumber,
            onSuccess = {
                // 更新本地缓存
                _currentUserCard.value = _currentUserCard.value?.copy(number = newNumber)
                // 触发刷新
                fetchTeamUserCard(teamId, userId)
            },
            onError = UpdateUserNumberErrorCallback
        )
    }

    /**
     * 2. 更新用户昵称 (备注)
     */
    fun updateUserNickName(teamId: String, userId: String, newNickName: String) {
        if (newNickName.isBlank()) {
            ToastUtil.show("昵称不能为空")
            return
        }
        val currentRelation = (_uiState.value as? UiState.Success)?.data?.relationTeam ?: 71

        updateSingleField(
            teamId, userId, currentRelation,
            targetField = "remarkName",
            newFieldValue = newNickName,
            onSuccess = {
                _currentUserCard.value = _currentUserCard.value?.userInfo?.copy(nickName = newNickName)?.let {
                    // If the cached card has no userInfo, the let block is skipped and the cache
                    // becomes null until the refetch below refills it.
                    _currentUserCard.value?.copy(userInfo = it, remarkName = newNickName)
                }
                fetchTeamUserCard(teamId, userId)
            },
            onError = UpdateUserNickNameErrorCallback
        )
    }

    /**
     * 3. 更新用户职务
     */
    fun updateUserRole(teamId: String, userId: String, newRole: String, currentRelation: Int) {
        if (newRole.isBlank()) {
            ToastUtil.show("职务不能为空")
            return
        }


        // Unlike number, nickname and tag, role and position edits take the relation from the
        // caller instead of from uiState.
        updateSingleField(
            teamId, userId, currentRelation,
            targetField = "role",
            newFieldValue = newRole,
            onSuccess = {
                _currentUserCard.value = _currentUserCard.value?.copy(role = newRole)
                fetchTeamUserCard(teamId, userId)
            },
            onError = UpdateUserRoleErrorCallback
        )
    }

    /**
     * 4. 更新用户位置
     */
    fun updateUserPosition(teamId: String, userId: String, newPosition: String, currentRelation: Int) {
        if (newPosition.isBlank()) {
            ToastUtil.show("位置不能为空")
            return
        }

        updateSingleField(
            teamId, userId, currentRelation,
            targetField = "position",
            newFieldValue = newPosition,
            onSuccess = {
                _currentUserCard.value = _currentUserCard.value?.copy(position = newPosition)
                fetchTeamUserCard(teamId, userId)
            },
            onError = UpdateUserPositionErrorCallback
        )
    }

    /**
     * 更新特殊标签
     */
    fun updateUserTag(teamId: String, userId: String, newTag: String) {
        // Unlike the other edits, there is no blank check here, so an empty tag string is sent as
        // is.
        val currentRelation = (_uiState.value as? UiState.Success)?.data?.relationTeam ?: 71

        updateSingleField(
            teamId, userId, currentRelation,
            targetField = "tagIds",
            newFieldValue = newTag,
            onSuccess = {
                // 以当前 userInfo 的副本替换本地缓存
                _currentUserCard.value = _currentUserCard.value?.userInfo?.copy()?.let {
                    // The cache keeps the same field values and only gets new copies. It becomes
                    // null if userInfo is null.
                    _currentUserCard.value?.copy(userInfo = it)
                }
                fetchTeamUserCard(teamId, userId)
            },
            onError = UpdateUserTagErrorCallback
        )
    }


// -------------------------------------------------------------------------
    // 1. 获取用户卡片
    // -------------------------------------------------------------------------
    fun fetchTeamUserCard(teamId: String, userId: String) {
        // Blank ids set the Error state at once and launch no request.
        if (teamId.isBlank() || userId.isBlank()) {
            _uiState.value = UiState.Error("参数不能为空")
            return
        }
        // The load runs on the IO dispatcher. The block is given this ViewModel so it can reach
        // the state flows.
        viewModelScope.launch(
            Dispatchers.IO,
            block = TeamUserCardViewModelFetchTeamUserCardClosure(teamId, userId, this@TeamUserCardViewModel)
        )
    }

    // -------------------------------------------------------------------------
    // 2. 删除 BM 队员
    // -------------------------------------------------------------------------
    fun deleteBMPlayer(teamId: String, playerUserId: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        // There is no blank check on the ids, and the block gets no reference to this ViewModel.
        // The result is reported only through the two callbacks.
        viewModelScope.launch(
            Dispatchers.IO,
            block = TeamUserCardViewModelDeleteBMPlayerClosure(playerUserId, teamId, onSuccess, onError)
        )
    }

    // -------------------------------------------------------------------------
    // 3. 私有辅助方法：更新单个字段
    // -------------------------------------------------------------------------
    private fun updateSingleField(
        teamId: String,
        targetUserId: String,
        relation: Int,
        targetField: String,
        newFieldValue: String,
        tags: Map<String, String>? = null,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        // Launched without a dispatcher, so it runs on viewModelScope's default dispatcher. The
        // request itself is started as a second coroutine by updateTeamUserCardInternal.
        viewModelScope.launch {
            // 1. 获取当前最新的 UserCardDetail

            val currentCard =_currentUserCard.value
            // With no cached card there is nothing to fill the other fields from, so the edit is
            // dropped and a reload is started instead.
            if(currentCard==null){
                onError("卡片数据未加载完成，请重试")
                // 尝试重新刷新以恢复数据，以防万一
                fetchTeamUserCard(teamId,targetUserId)
                return@launch
            }
            // 2. 准备要提交给后台的参数 (先取旧值，再覆盖修改项)
            // 为 null 时用 ?: "" 兜底
            val currentNickName = currentCard?.remarkName ?: ""
            val currentMark     = currentCard?.number ?: ""
            val currentPosition = currentCard?.position ?: ""
            // A missing role falls back to "队员", and a missing nickname, number or position falls
            // back to an empty string.
            val currentRole     = currentCard?.role ?: "队员"
            // 重新生成 tagIds 字符串用于提交

            val currentTagIds   = currentCard.generateTagIds(currentCard.tags) ?: ""


            // 3. 根据目标字段覆盖新值
            val finalRemarkName = if (targetField == "remarkName") newFieldValue else currentNickName
            // Only the field named by targetField takes the new value. For example, with
            // targetField "number" and value "10", finalMark is "10" and the remark name, role,
            // position and tags keep their cached values.
            val finalMark = if (targetField == "number") newFieldValue else currentMark
            val finalRole = if (targetField == "role") newFieldValue else currentRole
            val finalPosition     = if (targetField == "position") newFieldValue else currentPosition
            val finalTags   = if (targetField == "tagIds") newFieldValue else currentTagIds
            // isTeamUser follows the card screen's own-card rule (isOwnCard): the current account id
            // ends with targetUserId, and a prefix before it does not end in a digit.

            // 调用内部更新方法
            val isTeamUser=isOwnCard(targetUserId)

            // All five fields are always sent together, which is why the unchanged ones were read
            // back from the cache above.
            updateTeamUserCardInternal(
                isTeamUser,teamId, targetUserId, relation, finalRole, finalMark, finalPosition, finalRemarkName, finalTags,
                onSuccess, onError
            )


        }
    }

    // -------------------------------------------------------------------------
    // 4. 核心更新逻辑
    // -------------------------------------------------------------------------
    private fun updateTeamUserCardInternal(
        isTeamUser: Boolean,
        teamId: String,
        targetUserId: String,
        relation: Int,
        role: String?,
        number: String?,
        position: String?,
        remarkName: String?,
        tagIds: String?,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        // No dispatcher is given, so the block runs on viewModelScope's default. It receives the
        // success and error callbacks together with this ViewModel.
        viewModelScope.launch(
            block = TeamUserCardViewModelUpdateTeamUserCardInternalClosure(
                number,
                position,
                remarkName,
                tagIds,
                role,
                isTeamUser,
                teamId,
                targetUserId,
                onSuccess,
                this@TeamUserCardViewModel,
                onError
            )
        )
    }

    // -------------------------------------------------------------------------
    // 5. 其他工具方法
    // -------------------------------------------------------------------------

    fun calculateJoinDays(createDate: String): Int {
        // The result is whole days, truncated. A difference of 172,800,000 ms gives 2, and 1.9
        // days gives 1. A date in the future gives a negative count.
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
            // The pattern expects a numeric offset such as +0800 after the seconds. A parse
            // failure throws and is caught below, returning 0, as a null parse result also does.
            val createTimestamp = format.parse(createDate)?.time ?: return 0
            val currentTimestamp = System.currentTimeMillis()
            ((currentTimestamp - createTimestamp) / (1000 * 60 * 60 * 24)).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun splitPosition(positionStr: String): List<String> {
        // Empty segments are dropped, so "a||b|" gives [a, b] and an empty string gives an empty
        // list.
        return positionStr.split("|").filter { it.isNotEmpty() }
    }

    fun updateUserCardRole(userId: String, teamId: String, status: String, targetRole: String) {
        // Runs on the IO dispatcher and passes the status and target role to the block along with
        // this ViewModel.
        viewModelScope.launch(
            Dispatchers.IO,
            block = TeamUserCardViewModelUpdateUserCardRoleClosure(userId, status, teamId, targetRole, this@TeamUserCardViewModel)
        )
    }

}
