/*
 * Draws a full-width white block with 40 dp of padding above and below and a grey, centred "暂无数据"
 * label, for a game data section that has nothing to show.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Placeholder of the game data section while the game has no data yet.
 */
@Composable
fun EmptyDataState() {
    // The Box only centres its single Text, and its width follows the parent.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(vertical = 40.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = "暂无数据", color = Color(0xFF999999), fontSize = 14.sp)
    }
}
