package cn.solnoto.banma.ui.usercard

internal class TeamUserCardScreenTeamUserCardScreenClosure4x1x3x1(
    private val userId: String,
) : () -> Unit {
    override fun invoke() {
        // Opens the profile page of the user shown on this card.
        goProfileActivity(userId)
    }
}
