/*
 * Draws the chat screen's top-bar title from the shared ChatUiState. A loaded conversation shows
 * the other user's title, centered. Loading and error states show a fixed placeholder instead.
 * Both branches use the same black, 18 sp medium text, so only the content and layout change.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.ui.chat.http.ChatUiState

/**
 * uiState is read when the title composes. A change from Loading or Error to Success therefore
 * recomposes it, and the placeholder is swapped for the loaded title.
 */
internal class ChatTitle(private val uiState: State<ChatUiState>):@Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The state is read twice in this branch; the cast is valid only while the value stays
        // Success between the check and the read.
        if (uiState.value is ChatUiState.Success) {
            // Title area, leaving room on the right side of the bar
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 50.dp),
                contentAlignment = Alignment.Center
            ) {
                // The end padding of 50 dp keeps the centered title clear of the right side of the
                // bar.
                Text(
                    text = (uiState.value as ChatUiState.Success).title,
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        } else {
            // Any non-Success state shows this fixed placeholder title, which has no padding and
            // no centering box.
            Text(
                text = "\u804a\u5929\u4e2d",
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
