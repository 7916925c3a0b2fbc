package cn.solnoto.banma.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 聊天页面 ViewModel 工厂
 * 用于创建带有构造参数（toId）的 ViewModel 实例
 * @param toId 聊天对象ID
 */
class ChatViewModelFactory(private val toId: String) : ViewModelProvider.Factory {
    /**
     * 创建 ViewModel 实例
     * @param modelClass 要创建的 ViewModel 类型
     * @return 对应类型的 ViewModel 实例
     * @throws IllegalArgumentException 当传入未知 ViewModel 类型时抛出
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches ChatViewModel or any supertype of it, so every instance from this factory shares
        // the same toId.
        if (modelClass.isAssignableFrom(ChatViewModel::class.java)) {
            // 传入 toId 构造参数
            return ChatViewModel(toId) as T
        }
        // Any other requested class fails here, at creation time, not later.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
