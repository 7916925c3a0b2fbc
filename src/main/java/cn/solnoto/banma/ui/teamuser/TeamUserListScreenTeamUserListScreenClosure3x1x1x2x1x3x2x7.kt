package cn.solnoto.banma.ui.teamuser

internal object TeamUserListScreenTeamUserListScreenClosure3x1x1x2x1x3x2x7 : (DisplayTeamMember) -> Any {
    /**
     * Same id-or-0 key rule as the other member key function; null ids collide on 0.
     */
    override fun invoke(member: DisplayTeamMember): Any = member.id ?: 0
}
