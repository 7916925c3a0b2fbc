/*
 * Handles the follow tip's follow button by asking the profile view model to follow the chat
 * partner.
 */
package cn.solnoto.banma.ui.chat

import cn.solnoto.banma.activity.profile.ProfileViewModel

/**
 * onFollowSuccess is called only if addFollow decides to call it.
 */
internal class OnFollowTipFollowClick(private val contentViewModel: ProfileViewModel, private val chatUserId: String, private val onFollowSuccess: () -> Unit):Function0<Unit> {
    override fun invoke() {
        // The chatUserId passed is the one captured at construction, and onFollowSuccess is handed
        // to addFollow unchanged.
        contentViewModel.addFollow(chatUserId, onFollowSuccess)
    }
}
