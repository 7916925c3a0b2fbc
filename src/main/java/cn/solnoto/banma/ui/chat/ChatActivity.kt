/*
 * Shows a Compose chat screen for one target user, whose id must arrive as a string intent extra
 * under KEY_TO_ID; the screen's back action finishes the activity.
 */
package cn.solnoto.banma.ui.chat

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class ChatActivity : ComponentActivity() {

    /** 目标用户ID（必传，非空约束：not-null!!）*/
    private val chatUserId: String by lazy {
        // The first read happens inside setContent during onCreate, so a launch without this extra
        // throws there.
        intent.getStringExtra(KEY_TO_ID)
            ?: throw IllegalArgumentException("必须从上个页面传递 toId（目标用户ID）")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ChatActivityScreen(chatUserId = chatUserId, onBackClick = { finish() })
        }
    }

    companion object {
        const val KEY_TO_ID = "userId"  // 目标用户id key
    }
}
