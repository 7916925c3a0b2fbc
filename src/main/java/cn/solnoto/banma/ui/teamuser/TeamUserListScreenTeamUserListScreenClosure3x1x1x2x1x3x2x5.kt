package cn.solnoto.banma.ui.teamuser

internal object TeamUserListScreenTeamUserListScreenClosure3x1x1x2x1x3x2x5 : (DisplayTeamMember) -> Any {
    /**
     * Member key for the lazy list; a null id falls back to a key derived from the member's
     * object identity, so null-id members get distinct keys.
     */
    override fun invoke(member: DisplayTeamMember): Any =
        member.id ?: "member-${System.identityHashCode(member)}"
}
