/*
 * Gives each temporary player row its lazy list key: the member's id, or an identity-based string
 * when the id is null.
 */
package cn.solnoto.banma.ui.teamuser

internal object TemporaryPlayerKey : (DisplayTeamMember) -> Any {
    /**
     * Same key rule as the other member key function; null ids get distinct identity keys.
     */
    override fun invoke(member: DisplayTeamMember): Any =
        member.id ?: "member-${System.identityHashCode(member)}"
}
