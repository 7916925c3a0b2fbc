package cn.solnoto.banma.ui.aboutus

import androidx.compose.runtime.MutableState

/**
 * Closes the share dialog without sharing anything.
 */
internal class FollowBanmaActivityFollowBanmaScreenClosure5x1x1x3x1(private val showShareDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setShowShareDialog(showShareDialog, false)
    }
}
