/*
 * Handles the retry button on the chat error view.
 */
package cn.solnoto.banma.ui.chat

/**
 * The view model decides how the reload updates the screen state.
 */
internal class OnChatRetryClick(private val viewModel: ChatViewModel):Function0<Unit> {
    override fun invoke() {
        // Each call asks the view model to fetch the chat list again.
        viewModel.fetchChatList()
    }
}
