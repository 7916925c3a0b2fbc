/*
 * Wraps the caller's back callback in its own function object; nothing else happens on back.
 */
package cn.solnoto.banma.ui.teamuser

internal class OnTeamUserListBack(
    private val onBack: () -> Unit,
) : () -> Unit {
    /**
     * Forwards the back press to the caller.
     */
    override fun invoke() {
        onBack()
    }
}
