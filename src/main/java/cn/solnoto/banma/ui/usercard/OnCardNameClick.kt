/*
 * Second click handler that opens the card user's profile through goProfileActivity with a fixed
 * id.
 */
package cn.solnoto.banma.ui.usercard

internal class OnCardNameClick(
    private val userId: String,
) : () -> Unit {
    override fun invoke() {
        // Same target as the other profile handler, for a second clickable element.
        goProfileActivity(userId)
    }
}
