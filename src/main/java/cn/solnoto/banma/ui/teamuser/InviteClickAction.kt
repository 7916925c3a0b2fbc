/*
 * Click callback that passes its stored member to the invite handler when invoked.
 */
package cn.solnoto.banma.ui.teamuser

internal class InviteClickAction(
    private val onInviteClick: (DisplayTeamMember) -> Unit,
    private val player: DisplayTeamMember
) : Function0<Unit> {
  override fun invoke() {
    onInviteClick.invoke(player)
  }
}
