package cn.solnoto.banma.ui.teamuser

internal object TeamUserListScreenTeamUserListScreenClosure3x1x1x2x1x3x2x5 : (DisplayTeamMember) -> Any {
    /**
     * Member key for the lazy list; a null id falls back to 0, so several null-id members share
     * one key.
     */
    override fun invoke(member: DisplayTeamMember): Any = member.id ?: 0
}
