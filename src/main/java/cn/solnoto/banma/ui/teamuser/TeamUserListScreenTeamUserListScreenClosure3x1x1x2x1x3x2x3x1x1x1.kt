package cn.solnoto.banma.ui.teamuser

/**
 * List item key: the member id, or 0 when the id is null, so several members with no id share one
 * key.
 */
internal final object TeamUserListScreenTeamUserListScreenClosure3x1x1x2x1x3x2x3x1x1x1 : Function1<DisplayTeamMember, Any> {
    override fun invoke(it: DisplayTeamMember): Any {
        return it.id ?: 0
    }
}
