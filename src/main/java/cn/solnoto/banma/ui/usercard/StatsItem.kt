/*
 * Draws one statistic as a centred column: the value in bold dark text, a 4dp gap, then the label
 * in smaller grey text. The caller's modifier goes on the column, so a row of these can give each
 * one a weight or width.
 */
package cn.solnoto.banma.ui.usercard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One figure of a statistics row: the value in bold above its label; a missing value shows "0".
 */
@Composable
fun StatsItem(label: String, value: String?, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Only null becomes "0". An empty string is not null, so it renders as a blank line.
        Text(
            text = value ?: "0",
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(text = label, color = Color(0xFF999999), fontSize = 12.sp)
    }
}
