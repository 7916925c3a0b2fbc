package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.home.R

/**
 * Top bar whose back icon and "完成" button both call onBack, so finishing and going back leave the
 * screen the same way.
 */
@Composable
private fun TopBar(onBack: () -> Unit) {
    // Title slot is empty on purpose, leaving only the navigation icon and the action.
    TopAppBar(
        title = {  },
        navigationIcon = {
            IconButton(onClick = onBack) {
                // Tint is forced to black, so the drawable's own colours are replaced.
                Icon(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(R.drawable.title_icon_back),
                    contentDescription = "返回",
                    tint = Color.Black
                )
            }
        },
        actions = {
            Button(
                onClick = onBack
            ) {
                // Button uses the theme's default colours; only the font size is set here.
                Text(
                    fontSize = 14.sp,
                    text = "完成"
                )
            }
        },
        backgroundColor = Color.White,
        elevation = 0.dp
    )
}

// Grey "clear" icon.
private val ClearIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Clear,
        contentDescription = "清除",
        tint = Color(0xFF999999)
    )
}
