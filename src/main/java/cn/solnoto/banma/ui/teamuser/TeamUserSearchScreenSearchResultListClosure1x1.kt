package cn.solnoto.banma.ui.teamuser

internal object TeamUserSearchScreenSearchResultListClosure1x1 : (DisplayTeamMember) -> Any {
  /**
   * Used as a lazy-list key; a member without an id falls back to 0, so several id-less members
   * share the same key.
   */
  override fun invoke(member: DisplayTeamMember): Any = member.id ?: 0
}
