/*
 * Handler for the moments share button. It passes the captured context to shareToWeChatMoments,
 * then writes false to the captured dialog flag.
 */
package cn.solnoto.banma.ui.aboutus

import android.content.Context

import androidx.compose.runtime.MutableState

internal class OnShareToMomentsClick(private val context: Context, private val showShareDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Share runs first, then the dialog closes, so it hides even after sharing starts.
        shareToWeChatMoments(context)
        setShowShareDialog(showShareDialog, false)
    }
}
