/*
 * Shows a send error as a short toast, packaged as a suspend block for a coroutine launcher.
 */
package cn.solnoto.banma.ui.chat

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

/**
 * The message is fixed at construction.
 */
internal class ShowChatSendErrorToast(private val context: Context, private val errorMsg: String):suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; the toast shows the captured errorMsg for a short duration.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Toast.makeText needs a thread with a Looper, so this block must run on the main thread.
        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
    }
}
