/*
 * Click handler that opens the card user's profile through goProfileActivity, using a fixed user
 * id.
 */
package cn.solnoto.banma.ui.usercard

internal class OnCardAvatarClick(
    private val userId: String,
) : () -> Unit {
    override fun invoke() {
        // Opens the profile page of the user shown on this card.
        goProfileActivity(userId)
    }
}
