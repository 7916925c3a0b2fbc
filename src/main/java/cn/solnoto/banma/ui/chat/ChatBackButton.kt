/*
 * Composable callable that draws a back-arrow button from the material icon set and forwards
 * clicks to the callback it was built with.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

/**
 * The dirty value is captured but never read by invoke.
 */
internal class ChatBackButton(private val onBackClick: () -> Unit, private val dirty: Int):@Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Clicks go straight to onBackClick, and the icon has no content description.
        IconButton(onClick = onBackClick) {
            // The arrow comes from the material icons library, not from the app's drawables.
            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
        }
    }

}
