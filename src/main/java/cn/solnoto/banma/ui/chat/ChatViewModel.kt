/*
 * Keeps the state of one conversation, with the peer given by toId, and talks to the chat API
 * through RetrofitClient. Each network action runs in viewModelScope and publishes its result
 * through read-only StateFlows: uiState for the message list, sendState for send progress, and
 * further flows for a tip flag and the delete-confirmation dialog. Loading starts in init. A
 * successful send or delete calls fetchChatList again, so the message list is only ever rebuilt
 * from the server and never edited locally. Exceptions are caught and become Error states or a
 * false callback.
 */
package cn.solnoto.banma.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.solnoto.banma.network.RetrofitClient
import cn.solnoto.banma.ui.chat.http.ChatMessage
import cn.solnoto.banma.ui.chat.http.ChatUiState
import cn.solnoto.banma.ui.chat.http.MessageSender
import cn.solnoto.banma.ui.chat.http.SendStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 即时通讯 ViewModel
 * 职责：管理聊天页面的所有UI状态、业务逻辑与对话框显示控制
 */
class ChatViewModel(private val toId: String) : ViewModel() {
    // -------------------- 1. 核心业务状态 --------------------
    private val _uiState = MutableStateFlow<ChatUiState>(ChatUiState.Loading)
    val uiState: StateFlow<ChatUiState> = _uiState.asStateFlow()

    /**
     * Moves from Idle to Sending, then to Success or Error, and returns to Idle 2 seconds after
     * each send attempt.
     */
    private val _sendState = MutableStateFlow<SendStatus>(SendStatus.Idle)
    val sendState: StateFlow<SendStatus> = _sendState.asStateFlow()

    // -------------------- 2. 交互控制状态 --------------------
    private val _isTipClosedTemporarily = MutableStateFlow(false)
    val isTipClosedTemporarily: StateFlow<Boolean> = _isTipClosedTemporarily.asStateFlow()

    // -------------------- 3. 删除消息相关状态 --------------------
    /** 删除确认对话框显示状态 */
    private val _showDeleteDialog = MutableStateFlow(false)
    val showDeleteDialog: StateFlow<Boolean> = _showDeleteDialog.asStateFlow()

    /** 当前待删除的消息ID */
    private val _currentDeleteMessageId = MutableStateFlow("")
    val currentDeleteMessageId: StateFlow<String> = _currentDeleteMessageId.asStateFlow()

    // -------------------- 4. 初始化逻辑 --------------------
    init {
        // Starts the first load when the ViewModel is created, so uiState leaves Loading without
        // any call from the screen.
        fetchChatList()
    }

    // -------------------- 5. 业务方法 --------------------

    /**
     * 删除聊天消息
     * @param messageId 待删除消息ID
     * @param onResult 删除流程结束后的回调（成功传入 true，失败传入 false）
     */
    fun deleteChat(messageId: Int, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            // Starts false and is set to true only on a 200 reply, so the finally block reports
            // exactly one result per call, whatever the outcome.
            var success = false
            try {
                val response = RetrofitClient.chatApi.deleteChat(messageId)
                // Any non-200 code or thrown exception leaves the list unchanged, and the callback
                // below receives false.
                if (response.code == 200) {
                    success = true
                    // 删除成功：刷新聊天列表
                    fetchChatList()
                }
            } catch (e: Exception) {
                // 忽略异常
            } finally {
                // 最终回调：删除结果返回
                onResult(success)
            }
        }
    }

    /**
     * 拉取聊天列表数据，更新UI状态
     */
    fun fetchChatList() {
        viewModelScope.launch {
            try {
                val response = RetrofitClient.chatApi.getChatList(toId)
                if (response.code == 200) {
                    val messageData = response.messages.data
                    // 格式化聊天消息数据
                    val chatMessages = messageData.list.map { dto ->
                        ChatMessage(
                            content = dto.content,
                            messageId = dto.id,
                            sender = if (dto.createUser == messageData.me.id) MessageSender.SELF else MessageSender.OTHER,
                            createTime = dto.createDate
                        )
                    }

                    // 更新成功状态
                    _uiState.value = ChatUiState.Success(
                        title = messageData.other.nickName.orEmpty(),
                        meAvatar = messageData.me.avatar.orEmpty(),
                        otherAvatar = messageData.other.avatar.orEmpty(),
                        messages = chatMessages,
                        isFocusedOther = messageData.focus == 1
                    )
                } else {
                    _uiState.value = ChatUiState.Error("接口返回错误，Code: ${response.code}")
                }
            } catch (e: Exception) {
                // Uses the exception's message when it has one, and a fixed network-failure text
                // otherwise.
                _uiState.value = ChatUiState.Error(e.message ?: "网络请求失败")
            }
        }
    }

    /**
     * Loads the conversation again after a failed load (the error view's retry button).
     */
    fun retry() {
        // fetchChatList never sets Loading itself, so without this line the error view would stay
        // on screen until the new reply arrived.
        _uiState.value = ChatUiState.Loading
        fetchChatList()
    }

    /**
     * 发送消息
     */
    fun sendMessage(content: String) {
        // Blank input such as "   " returns before any request, and sendState is left unchanged.
        if (content.isBlank()) return

        viewModelScope.launch {
            _sendState.value = SendStatus.Sending
            try {
                val response = RetrofitClient.chatApi.sendMessage(content, toId)
                if (response.code == 200) {
                    // fetchChatList starts its own coroutine and returns at once, so Success is
                    // published before the refreshed list arrives.
                    fetchChatList() // 发送成功后刷新列表
                    _sendState.value = SendStatus.Success
                } else {
                    _sendState.value = SendStatus.Error("发送失败：${response.message ?: "未知错误"}")
                }
            } catch (e: Exception) {
                _sendState.value = SendStatus.Error("发送失败：${e.message ?: "网络异常"}")
            }
            // 状态恢复：2 秒后重置为空闲
            launch {
                // Runs as a child of the send coroutine, after either outcome.
                delay(2000L)
                _sendState.value = SendStatus.Idle
            }
        }
    }

    /**
     * 显示删除确认对话框
     * @param messageId 待删除消息ID
     */
    fun showDeleteConfirmDialog(messageId: String) {
        // Stores the id before showing the dialog, so the dialog already has the right message
        // when it appears.
        _currentDeleteMessageId.value = messageId
        _showDeleteDialog.value = true
    }

    /**
     * 隐藏删除确认对话框
     */
    fun hideDeleteDialog() {
        _showDeleteDialog.value = false
        _currentDeleteMessageId.value = ""
    }
}
