/*
 * Two members sharing an id share a key, since the id string is returned unchanged; only a null id
 * takes the identity fallback.
 */
package cn.solnoto.banma.ui.teamuser

internal object FormalPlayerKey : (DisplayTeamMember) -> Any {
    /**
     * Member key for the lazy list; a null id falls back to a key derived from the member's
     * object identity, so null-id members get distinct keys.
     */
    override fun invoke(member: DisplayTeamMember): Any =
        member.id ?: "member-${System.identityHashCode(member)}"
}
