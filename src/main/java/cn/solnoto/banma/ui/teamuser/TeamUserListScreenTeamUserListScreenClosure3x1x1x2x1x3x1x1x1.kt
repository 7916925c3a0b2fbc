package cn.solnoto.banma.ui.teamuser

internal class TeamUserListScreenTeamUserListScreenClosure3x1x1x2x1x3x1x1x1(
    private val onBack: () -> Unit,
) : () -> Unit {
    /**
     * Forwards the back press to the caller.
     */
    override fun invoke() {
        onBack()
    }
}
