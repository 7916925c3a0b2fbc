/*
 * Applies the same rule as ApplyPlayerKey and FormalPlayerKey, so one member object yields one key
 * from any of the three.
 */
package cn.solnoto.banma.ui.teamuser

/**
 * List item key: the member id, or a key derived from the member's object identity when the id is
 * null, so members with no id get distinct keys.
 */
internal final object CoachKey : Function1<DisplayTeamMember, Any> {
    override fun invoke(it: DisplayTeamMember): Any {
        return it.id ?: "member-${System.identityHashCode(it)}"
    }
}
